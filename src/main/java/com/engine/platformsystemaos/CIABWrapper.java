/*
 * Connects the game to an in-app billing object and posts each billing call to the main activity's
 * handler, so that object is created, used and destroyed on that thread. Init first builds a
 * main-looper handler. It then fetches a public key over HTTP for the game id and posts the step
 * that creates and initializes the billing object with that handler. AddInfo gathers product IDs
 * that BuildInfo hands over in one request.
 */
package com.engine.platformsystemaos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.engine.iab.google.CInappBilling;

import java.util.ArrayList;

public class CIABWrapper
{
	//------------------------------------------------------------------------------------------------------
	// Member Variable Section
	//------------------------------------------------------------------------------------------------------
	private static CInappBilling				m_IABGoogle						= null;
	private static Handler						m_Handler						= null;
	/**
	 * Product IDs for the next BuildInfo request. The step posted by Init clears this list, so IDs
	 * must be added after that step has run.
	 */
	private static ArrayList<String>			m_listProducts					= new ArrayList<String>();
	
	//------------------------------------------------------------------------------------------------------
	// Member Function Section
	//------------------------------------------------------------------------------------------------------	
	protected static void InitHandler ( )
	{
		Log.d ( "CIABWrapper", "CIABWrapper::InitHandler Begin" );
		m_Handler = new Handler ( MainActivity.GetThis ( ).getMainLooper ( ) ) 
		{
			@Override
			public void handleMessage ( Message msg ) 
			{
				// Code 0 asks the billing object for its product info. Codes 1 to 3 each pass the
				// string in obj unchanged to the native bridge.
				if ( msg.what == 0 )
				{
					m_IABGoogle.ProductsInfo ( );
				}
				else if ( msg.what == 1 )
				{
					MainActivity.GetThis ( ).m_NativeBridge.SendMsg ( 0, 0, (String) msg.obj );
				}
				else if ( msg.what == 2 )
				{
					MainActivity.GetThis ( ).m_NativeBridge.SendMsg ( 0, 0, (String) msg.obj );
				}
				else if ( msg.what == 3 )
				{
					MainActivity.GetThis ( ).m_NativeBridge.SendMsg ( 0, 0, (String) msg.obj );
				}
			}
		};
			
		Log.d ( "CIABWrapper", "CIABWrapper::InitHandler End" );
	}
	
	public static void Init (int nGameId) 
	{
		Log.d ( "CIABWrapper", "CIABWrapper::Init Begin" );
		
		InitHandler ( );
		
		String strUrl 		= Const.PUBLICKEY_URL;
		// Runs on the calling thread and waits for the response. On any failure HttpUrl returns an
		// empty string, and that empty string is what reaches the billing Init.
		final String publicKey = CJavaUtil.HttpUrl ( strUrl + "?gameid=" + nGameId, false );
		MainActivity.GetThis ( ).mHandler.post(new Runnable ( ) 
		{
			public void run ( )
			{
				m_IABGoogle = new CInappBilling (MainActivity.GetThis ( ), m_Handler );
				m_listProducts.clear ( );						
				m_IABGoogle.Init ( publicKey, true );	
			}});
		
		Log.d ( "CIABWrapper", "CIABWrapper::Init End" );
	}
	
	public static void AddInfo ( String strProductId )
	{
		m_listProducts.add ( strProductId );
	}

	public static void BuildInfo ( )
	{
		MainActivity.GetThis ( ).mHandler.post(new Runnable ( ) 
		{
			public void run ( ) 
			{
				m_IABGoogle.ReqProductsInfo ( m_listProducts );
			}
		} );					
	}

	public static void Destroy ( )
	{
		if ( m_IABGoogle != null )
		{
			MainActivity.GetThis ( ).mHandler.post (new Runnable ( ) 
			{
				public void run ( ) 
				{
					m_IABGoogle.Destroy ( );
					m_IABGoogle = null;
				}
			});
		}
	}
	
	public static void Purchase ( final String strProductId )
	{
		// Goes through the same handler as Init's setup step, so it runs after that step as long
		// as Init was called first.
		MainActivity.GetThis ( ).mHandler.post(new Runnable ( ) 
		{
			public void run () 
			{
				m_IABGoogle.Purchase ( strProductId );
			}
		} );		
	}
	
	public static CInappBilling GetBilling ( )
	{
		return m_IABGoogle;
	}
}
