package com.engine.platformsystemaos;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;

/**
 * Google Play's APK expansion file download: when this version's main expansion file is missing
 * from the OBB folder, starts the download with the licence key and salt and hands each download
 * state to the engine as ApkEx_State.
 */
public class CApkExDownloaderClient implements IDownloaderClient
{
	private Context		m_Context;
	private IStub		m_Stub;
	
	public CApkExDownloaderClient()
	{
		m_Context = MainActivity.GetThis();
	}
	
	/**
	 * Starts the download at most once: a set m_Stub means it has already started. The file name
	 * follows the version code, so version 1 gives main.1.<package>.obb. If the version cannot be
	 * read, the download starts anyway.
	 */
	public void OnResume()
	{
		if ( m_Stub != null )
			return;
		
		try
		{
			int nVersionCode = m_Context.getPackageManager().getPackageInfo( m_Context.getPackageName(), 0 ).versionCode;
			if ( new File( m_Context.getObbDir(), "main." + nVersionCode + "." + m_Context.getPackageName() + ".obb" ).exists() )
				return;
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			e.printStackTrace();
		}
		
		m_Stub = DownloaderClientMarshaller.startDownloadService( m_Context, CJavaUtil.GOOGLE_BASE64_PUBLIC_KEY, CJavaUtil.GOOGLE_SALT, this );
		m_Stub.connect( m_Context );
	}
	
	/**
	 * Connects and disconnects only once OnResume has started the download.
	 */
	public void OnStart()
	{
		if ( m_Stub != null )
			m_Stub.connect( m_Context );
	}
	
	public void OnStop()
	{
		if ( m_Stub != null )
			m_Stub.disconnect( m_Context );
	}
	
	@Override
	public void onDownloadStateChanged( int nState )
	{
		// The download state is the first argument, and the second is always 0.
		CNativeBridge.SendMsg( nState, 0, "ApkEx_State" );
	}
}
