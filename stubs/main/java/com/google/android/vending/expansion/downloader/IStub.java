package com.google.android.vending.expansion.downloader;

import android.content.Context;

/**
 * Stand-in for the APK expansion downloader library's IStub (Google's library is on no registry
 * here): the client's connection to the download; a connected client hears its state.
 */
public interface IStub
{
	void connect(Context c);

	void disconnect(Context c);
}
