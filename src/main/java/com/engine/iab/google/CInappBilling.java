/*
 * Wraps Google Play billing around one IabHelper and reports each outcome to the handler given at
 * construction. Init must run first, because every method except ProductsInfo calls m_Helper
 * without a check. Product details take two steps: ReqProductsInfo queries asynchronously and only
 * signals completion, then ProductsInfo builds a JSON list from the stored inventory. A purchase
 * reports its result and, on success only, consumes the item and reports that too.
 */
package com.engine.iab.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Google Play in-app billing through Google's IabHelper. Answers go to the handler as strings in
 * msg.obj: what 0 when product details arrived, 1 IAB_ProductsInfo, 2 IAB_Purchase, 3 IAB_Consume.
 */
public class CInappBilling
{
	//------------------------------------------------------------------------------------------------------
	// Member Variable Section
	//------------------------------------------------------------------------------------------------------
	private static final int					RC_PURCHASE						= 10001;

	private Activity							m_Activity						= null;
	private Handler								m_Handler						= null;
	private IabHelper							m_Helper						= null;
	/**
	 * Null until a query succeeds and reset to null by a failed one, which makes ProductsInfo
	 * answer an empty list.
	 */
	private Inventory							m_Inventory						= null;
	private ArrayList<String>					m_listProducts					= new ArrayList<String>();

	//------------------------------------------------------------------------------------------------------
	// Member Function Section
	//------------------------------------------------------------------------------------------------------
	public CInappBilling ( Activity activity, Handler handler )
	{
		m_Activity	= activity;
		m_Handler	= handler;
	}

	public void Init ( String publicKey, boolean bDebug )
	{
		m_Helper = new IabHelper ( m_Activity, publicKey );
		m_Helper.enableDebugLogging ( bDebug );
		// Setup runs asynchronously and its result is only logged, never sent to the handler.
		m_Helper.startSetup ( new IabHelper.OnIabSetupFinishedListener ( )
		{
			public void onIabSetupFinished ( IabResult result )
			{
				Log.d ( "CInappBilling", "Setup finished: " + result.getResponse ( ) );
			}
		} );
	}

	public void ReqProductsInfo ( ArrayList<String> products )
	{
		// Copied so that later changes to the caller's list do not change the ids ProductsInfo
		// walks.
		m_listProducts = new ArrayList<String> ( products );
		m_Helper.queryInventoryAsync ( true, m_listProducts, new IabHelper.QueryInventoryFinishedListener ( )
		{
			public void onQueryInventoryFinished ( IabResult result, Inventory inv )
			{
				m_Inventory = result.isSuccess ( ) ? inv : null;
				// Sent whether or not the query succeeded; the outcome shows only in m_Inventory.
				m_Handler.sendEmptyMessage ( 0 );
			}
		} );
	}

	public void ProductsInfo ( )
	{
		JSONArray arrProducts = new JSONArray ( );

		try
		{
			for ( String strId : m_listProducts )
			{
				// Ids without details are skipped, so asking for gem10 and an unknown id yields
				// one entry; the order follows the request.
				SkuDetails details = m_Inventory != null ? m_Inventory.getSkuDetails ( strId ) : null;

				if ( details != null )
				{
					arrProducts.put ( new JSONObject ( ).put ( "id", strId ).put ( "price", details.getPrice ( ) ).put ( "title", details.getTitle ( ) ) );
				}
			}
		}
		catch ( JSONException e )
		{
			// A JSONException ends the loop, yet the message below still goes out with the entries
			// added so far.
			e.printStackTrace ( );
		}

		m_Handler.obtainMessage ( 1, "IAB_ProductsInfo|" + arrProducts.toString ( ) ).sendToTarget ( );
	}

	public void Purchase ( final String productId )
	{
		m_Helper.launchPurchaseFlow ( m_Activity, productId, RC_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener ( )
		{
			public void onIabPurchaseFinished ( IabResult result, Purchase info )
			{
				// 1 on success, 2 when the user cancelled, 0 for any other failure; a cancelled
				// gem10 gives IAB_Purchase|2|gem10.
				int nResult = result.isSuccess ( ) ? 1 : ( result.getResponse ( ) == IabHelper.IABHELPER_USER_CANCELLED ? 2 : 0 );

				m_Handler.obtainMessage ( 2, "IAB_Purchase|" + nResult + "|" + productId ).sendToTarget ( );

				if ( nResult == 1 )
				{
					m_Helper.consumeAsync ( info, new IabHelper.OnConsumeFinishedListener ( )
					{
						public void onConsumeFinished ( Purchase purchase, IabResult result )
						{
							// Names the item by the consumed purchase's SKU, not by the requested
							// productId.
							m_Handler.obtainMessage ( 3, "IAB_Consume|" + ( result.isSuccess ( ) ? 1 : 0 ) + "|" + purchase.getSku ( ) ).sendToTarget ( );
						}
					} );
				}
			}
		} );
	}

	public boolean onActivityResult ( int requestCode, int resultCode, Intent data )
	{
		return m_Helper.handleActivityResult ( requestCode, resultCode, data );
	}

	public void Destroy ( )
	{
		m_Helper.dispose ( );
		m_Helper = null;
	}
}
