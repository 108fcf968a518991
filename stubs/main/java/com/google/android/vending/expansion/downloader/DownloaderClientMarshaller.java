package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the APK expansion downloader library's DownloaderClientMarshaller (Google's library
 * is on no registry here, and the download needs Google Play's licence server, which refuses every
 * check here): starting the download posts its licence check with the key and salt; the refusal
 * stops it in STATE_FAILED_UNLICENSED. The stub it hands back tells a connected client each new
 * state, and the current one when it connects; a disconnected client hears nothing.
 */
public class DownloaderClientMarshaller
{
	public static IStub startDownloadService(Context context, String publicKey, byte[] salt, final IDownloaderClient client)
	{
		final Stub stub = new Stub(client);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				stub.setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
			}
		});
		return stub;
	}

	private static class Stub implements IStub
	{
		private final IDownloaderClient m_Client;
		private int m_State;
		private boolean m_Connected;

		Stub(IDownloaderClient client)
		{
			m_Client = client;
		}

		void setState(int state)
		{
			m_State = state;
			if (m_Connected)
				m_Client.onDownloadStateChanged(state);
		}

		@Override
		public void connect(Context c)
		{
			// The library binds the download service here; this only marks the client connected.
			m_Connected = true;
			if (m_State != 0)
				m_Client.onDownloadStateChanged(m_State);
		}

		@Override
		public void disconnect(Context c)
		{
			m_Connected = false;
		}
	}
}
