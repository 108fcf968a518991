package com.google.android.vending.expansion.downloader;

/**
 * Stand-in for the APK expansion downloader library's IDownloaderClient (Google's library is on no
 * registry here): the app's side, told each state of the download.
 */
public interface IDownloaderClient
{
	int STATE_FAILED_UNLICENSED = 15;

	void onDownloadStateChanged(int newState);
}
