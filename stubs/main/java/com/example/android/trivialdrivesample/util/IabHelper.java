package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for IabHelper of Google's in-app billing sample (TrivialDrive; the helper is on no
 * registry and Google Play's billing service is not rebuilt). Setup succeeds. A query answers the
 * details of the asked products found in the catalog that the run fills with AddCatalogProduct.
 * A purchase of a catalog product starts the store's purchase screen (action PURCHASE_ACTION,
 * extra "productId") for a result; any other product fails at once. The result handed back decides:
 * RESULT_OK with extra INAPP_PURCHASE_DATA, a JSON {"productId", "orderId", "purchaseToken"}, is
 * paid; anything else is cancelled. Only a paid purchase not consumed yet can be consumed.
 */
public class IabHelper
{
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private static final Map<String, SkuDetails> ms_mapCatalog = new LinkedHashMap<String, SkuDetails>();
	private static final Set<String> ms_setOwnedTokens = new HashSet<String>();

	private final Handler m_Handler;
	private final String m_strPublicKey;
	private boolean m_bDebug;
	private int m_nRequestCode;
	private OnIabPurchaseFinishedListener m_PurchaseListener;

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	public static void AddCatalogProduct(String strSku, String strPrice, String strTitle)
	{
		ms_mapCatalog.put(strSku, new SkuDetails(strPrice, strTitle));
	}

	public IabHelper(Context ctx, String base64PublicKey)
	{
		m_Handler = new Handler(ctx.getMainLooper());
		m_strPublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		m_bDebug = enable;
	}

	/**
	 * Answers success at once, without binding to a billing service as the sample's helper does.
	 */
	public void startSetup(OnIabSetupFinishedListener listener)
	{
		if (m_bDebug)
			System.out.println("billing: setup with key " + m_strPublicKey);
		listener.onIabSetupFinished(new IabResult(0));
	}

	/**
	 * querySkuDetails is ignored and owned purchases are never listed; the sample's helper honours
	 * both.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener)
	{
		final Inventory inv = new Inventory();
		for (String strSku : moreSkus)
		{
			if (ms_mapCatalog.containsKey(strSku))
				inv.m_mapSkuDetails.put(strSku, ms_mapCatalog.get(strSku));
		}
		m_Handler.post(() -> listener.onQueryInventoryFinished(new IabResult(0), inv));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		if (!ms_mapCatalog.containsKey(sku))
		{
			listener.onIabPurchaseFinished(new IabResult(4), null);
			return;
		}
		m_nRequestCode = requestCode;
		m_PurchaseListener = listener;
		act.startActivityForResult(new Intent(PURCHASE_ACTION).putExtra("productId", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != m_nRequestCode || m_PurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = m_PurchaseListener;
		m_PurchaseListener = null;
		// The purchase data's signature is never checked against the public key, unlike in the
		// sample's helper.
		String strJson = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA) : null;
		Purchase purchase = null;
		try
		{
			if (strJson != null)
				purchase = new Purchase(strJson);
		}
		catch (JSONException e)
		{
		}
		if (purchase == null)
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED), null);
			return true;
		}
		ms_setOwnedTokens.add(purchase.m_strToken);
		listener.onIabPurchaseFinished(new IabResult(0), purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		final IabResult result = new IabResult(ms_setOwnedTokens.remove(purchase.m_strToken) ? 0 : 8);
		m_Handler.post(() -> listener.onConsumeFinished(purchase, result));
	}

	public void dispose()
	{
		m_PurchaseListener = null;
	}
}
