/*
 * Static helpers the engine calls for device and app facts, plain HTTP fetches and file downloads,
 * URL opening, vibration, and local and remote notification setup. Init must run first: it stores
 * the activity and its asset manager, which most other methods read. SetPictoSDKParam stores the
 * market type and app settings, and GetAppCode maps that market type to a code string. GetUUID
 * computes a device ID once and keeps it in a static field.
 */
package com.engine.platformsystemaos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import apppoint.android.lib.IdentifyPoint;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public class CJavaUtil
{
	public static final boolean FLAG_GET_CHARGE_DESC = true;
	public static final String GOOGLE_BASE64_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	// 앱 고유의 salt 값으로 교체해야 한다
	public static final byte[] GOOGLE_SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	public static IdentifyPoint IdentifyPoint;
	
	private static MainActivity m_Activity;
	private static AssetManager m_AssetMgr;
	public static String m_strUUID;
	public static String ms_SenderId;
	
	/**
	 * Market type values stored by SetPictoSDKParam and switched on in GetAppCode.
	 */
	public static final int EMT_DEVELOP = 0;
	public static final int EMT_TSTORE = 1;
	public static final int EMT_OLLEH = 2;
	public static final int EMT_OZ = 3;
	public static final int EMT_GOOGLE_LOCAL = 4;
	public static final int EMT_GOOGLE_GLOBAL = 5;
	public static final int EMT_NAVER = 6;
	public static final int EMT_IOS = 7;
	
	public static int m_nMarketType;
	public static int m_nAppVer;
	public static int m_nAppType;
	public static boolean m_bSDKDebug;
	
	/**
	 * Starts at -1, and both RequestPictoAuth and GetPictoSeqNo return it.
	 */
	private static int m_nUserSeq = -1;
	public static String m_strAppCode;
	public static String m_strGameId;
	private static String ms_strSDKVer;
	private static String ms_strInAppVer;
	

	/**
	 * Must be called before any method that reads the stored activity, or those calls fail on a
	 * null activity.
	 */
	public static void Init ( MainActivity Activity )
	{
		m_Activity = Activity;
		m_AssetMgr = Activity.getAssets ( );
	}
	
	public static boolean CheckForOtherMusic ( )
	{
		return false;
	}

	public static AssetManager GetAssetManager ( )
	{
		return m_AssetMgr;
	}

	public static String GetLanguage ( )
	{
		String strLang = m_Activity.getResources ( ).getConfiguration ( ).locale.getLanguage ( );

		// Chinese gets a region suffix from the country: zh with TW gives zh-TW, and any other
		// country gives zh-CN. Other languages return the bare code, for example en.
		if ( strLang.equalsIgnoreCase ( "ZH" ) )
		{
			if ( m_Activity.getResources ( ).getConfiguration ( ).locale.getCountry ( ).equalsIgnoreCase ( "TW" ) )
			{
				strLang += "-TW";
			}
			else
			{
				strLang += "-CN";
			}
		}

		return strLang;
	}

	// 매개변수 없음 UUID를 반환
	// Android ID가 없거나 고유하지 않은 값이면 대안책으로 MacAddress를 사용한다.
	// ( WIFI가 꺼져 있으면 잠시 켜서 읽은 뒤 다시 끈다 )
	public static String GetUUID ( ) 
	{
		if ( m_strUUID == null )
		{
			String str = Settings.Secure.getString ( m_Activity.getApplicationContext ( ).getContentResolver ( ), Settings.Secure.ANDROID_ID );

			// The Wi-Fi MAC address is used instead when the Android ID is missing, equals one
			// fixed value, or is shorter than 15 characters.
			if ( str == null || str.equals ( "9774d56d682e549c" ) || str.length ( ) < 15 ) 
			{
				WifiManager mgr = (WifiManager) m_Activity.getSystemService ( Context.WIFI_SERVICE );
				if ( mgr != null ) 
				{
					boolean bEnable = mgr.isWifiEnabled ( ); 
					// The earlier Wi-Fi state is kept, so the radio is switched off again only if
					// this call turned it on.
					if ( !bEnable )
					{
						mgr.setWifiEnabled ( true );
					}

					WifiInfo info = mgr.getConnectionInfo ( );
					str = info.getMacAddress ( );
					
					if ( !bEnable ) 
					{
						mgr.setWifiEnabled ( false );
					}
				}
			}

			UUID uuid = null;
			try
			{
				// A name-based UUID is a hash of the bytes, so the same ID string always yields
				// the same UUID. On any exception an empty string is returned and nothing is
				// cached, so the next call tries again.
				uuid = UUID.nameUUIDFromBytes ( str.getBytes ( "utf8" ) );
			}
			catch ( Exception e )
			{
				e.printStackTrace ( );
				return "";
			}

			m_strUUID = uuid.toString ( );
		}
		
		return m_strUUID;
	}

	public static String GetPlatformName ( )
	{
		return Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
	}
	
	public static String GetAndroidID ( )
	{
		return Settings.Secure.getString ( m_Activity.getContentResolver ( ), Settings.Secure.ANDROID_ID );
	}

	public static void Shutdown ( )
	{
		m_Activity.ManualDestroy ( );
	}

	public static void OpenURL ( String strURL )
	{
		// An empty URL does nothing, while a null one throws.
		if ( strURL.length ( ) > 0 )
		{
            m_Activity.startActivity ( new Intent ( Intent.ACTION_VIEW , Uri.parse ( strURL ) ) );
		}
	}

	public static String GetAppVer ( )
	{
		// Stays empty when the package lookup fails.
		String versionName = "";
		
		try 
		{
			PackageInfo pi = m_Activity.getPackageManager ( ).getPackageInfo ( m_Activity.getPackageName ( ), 0 );
			versionName = pi.versionName;
		} 
		catch ( PackageManager.NameNotFoundException e ) 
		{
			e.printStackTrace ( );
		}
		
		return versionName;
	}
	
	public static boolean IsWifiConnected ( )
	{
		NetworkInfo wifi = ( (ConnectivityManager) m_Activity.getSystemService ( Context.CONNECTIVITY_SERVICE ) ).getNetworkInfo ( ConnectivityManager.TYPE_WIFI );
		// Returns false both when no Wi-Fi network info is reported and when Wi-Fi is not
		// connected.
		return wifi != null ? wifi.isConnected ( ) : false;
	}
	
	public static boolean UrlDownload ( String strUrl, String strPath )
	{
		try 
		{
			// Only spaces are escaped, so a b.png becomes a%20b.png; all other characters are used
			// as given.
			strUrl = strUrl.replaceAll ( " ", "%20" );
			URL url = new URL ( strUrl );
			HttpURLConnection conn = (HttpURLConnection) url.openConnection ( );
			File sFile = new File ( strPath );
			
			try ( InputStream is = conn.getInputStream ( );
				  FileOutputStream fos = new FileOutputStream ( sFile ) )
			{
				byte[] buffer = new byte[1024];
				int len = 0;
		
				// Copies in 1 KB chunks until read reports the end of the stream. Both streams are
				// closed on exit, even after an error.
				while ( ( len = is.read ( buffer ) ) > 0 ) 
				{
					fos.write ( buffer, 0, len );
				}
			}
		} 
		catch ( MalformedURLException e ) 
		{
			e.printStackTrace ( );
			// A malformed URL and any I/O failure both give false, including an HTTP error status
			// that getInputStream raises as an exception.
			return false;
		} 
		catch ( IOException e ) 
		{
			e.printStackTrace ( );
			return false;
		}
	
		return true;
	}

	public static String HttpUrl ( String strUrl, boolean bDoOutPut )
	{
		URL url;
		StringBuffer sb = new StringBuffer ( );
		try 
		{
			url = new URL ( strUrl );
			HttpURLConnection conn = (HttpURLConnection) url.openConnection ( );
			conn.setRequestMethod ( "GET" );
			conn.setDoOutput ( bDoOutPut ); 
			conn.connect ( );
			
			try ( InputStream is = conn.getInputStream() )
			{
				sb = new StringBuffer();
				byte[] buffer = new byte[1024]; 
				int baselen = 0;

				while ((baselen = is.read(buffer)) > 0) 
				{
					sb.append ( new String ( buffer, 0, baselen ) );
				}
			}
		} 
		catch ( MalformedURLException e ) 
		{
			e.printStackTrace ( );
			// An empty string stands for both failure and an empty body, so callers cannot tell
			// the two apart.
			return "";
		} 
		catch ( IOException e ) 
		{
			e.printStackTrace ( );
			return "";
		}
				
		return sb.toString ( );
	}
	
	public static int RequestPictoAuth ( )
	{
		// Only logs. The result is the stored user sequence, which is -1 as initialized.
		Log.i ( "PlatformAOS", "Try to request picto auth" );
		Log.i ( "PlatformAOS", "end to request picto auth" );

		return m_nUserSeq;
	}

	public static int GetPictoSeqNo ( )
	{
		return m_nUserSeq;		
	}

	public static void Exit ( )
	{
		m_Activity.ManualDestroy ( );
	}

	public static void RegLocalNotification ( int nMillSecs, String strId, String strTitle, String strMsg,
											  String strCancel, String strOk )
	{
		CLocalNotification.AddNotification ( m_Activity.getApplicationContext ( ),
											 nMillSecs, strId, strTitle, strMsg, strCancel, strOk, true );
	}

	public static void UnregLocalNotification ( String strId )
	{
		CLocalNotification.RemoveNotification ( m_Activity.getApplicationContext ( ), strId );
	}
	
	public static void UnregLocalNotificationAll ()
	{
		CLocalNotification.RemoveNotificationAll( m_Activity.getApplicationContext ( ) );
	}
	
	public static void RegRemoteNotification ( int nGameId )
	{
	    String strUrl 		= Const.GCM_URL;
	    // The sender ID is fetched over HTTP for this game and kept in ms_SenderId for the
	    // registration call below.
	    ms_SenderId	= CJavaUtil.HttpUrl ( strUrl + "?gameid=" + nGameId, false );
	    String strRegId 	= GCMRegistrar.getRegistrationId (MainActivity.GetThis ( ) );
	    // An empty registration ID means none is stored yet, so registration starts. Otherwise the
	    // stored ID is sent at once as OnRegPush|<id>, for example OnRegPush|abc123.
	    if ( strRegId.equals ( "" ) )
	    	GCMRegistrar.register (MainActivity.GetThis ( ), ms_SenderId );
	    else
	    	MainActivity.GetThis ( ).m_NativeBridge.SendMsg ( 0, 0, "OnRegPush" + "|" + strRegId );	    
	}
	
	public static void	Vibrate ( int nMilliSecs )
	{
		(( Vibrator) m_Activity.getSystemService( Context.VIBRATOR_SERVICE )).vibrate( nMilliSecs );	
	}
	
	public static String GetAppCode ( )
	{
		String strCode = "1";
		
		// Unknown market types keep the default 1 and log an error. EMT_DEVELOP and
		// EMT_GOOGLE_GLOBAL also give 1, and EMT_GOOGLE_LOCAL returns GOOGLE_BASE64_PUBLIC_KEY.
		switch ( m_nMarketType )
		{
		case EMT_DEVELOP:
			strCode = "1";
			break;
		case EMT_TSTORE:
			strCode = "YOUR_TSTORE_APP_ID";
			break;
		case EMT_OLLEH:
			strCode = "YOUR_OLLEH_APP_ID";
			break;
		case EMT_OZ:
			strCode = "YOUR_OZ_APP_ID";
			break;
		case EMT_GOOGLE_LOCAL:
			strCode = GOOGLE_BASE64_PUBLIC_KEY;
			break;
		case EMT_GOOGLE_GLOBAL:
			strCode = "1";
			break;
		case EMT_NAVER:
			strCode = "YOUR_NAVER_APP_ID";
			break;
		default:
			Log.i ( "PlatformAOS", "Error Invalid Market Type!!!!!!" );
		}
		
		return strCode;
	}
	
	public static void SetPictoSDKParam ( String strGameId, int nAppVer, int nMarketType, int nAppType, int bSDKDebug )
	{
		m_nMarketType = nMarketType;
		m_strGameId = strGameId;
		m_nAppVer = nAppVer;
		m_nAppType = nAppType;
		// The flag arrives as an int, and any nonzero value, such as 1 or -1, means true.
		m_bSDKDebug = (bSDKDebug != 0);		
	}
	
	public static String GetPictoSDKVer ( )
	{
		return ms_strSDKVer;
	}
	
	public static void SetInAppSDKVer ( String str )
	{
		ms_strInAppVer = str;
	}
	
	public static String GetInAppSDKVer ()
	{
		return ms_strInAppVer;
	}
}
