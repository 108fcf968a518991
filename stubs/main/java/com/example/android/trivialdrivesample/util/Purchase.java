package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Purchase of Google's in-app billing sample (see IabHelper): a paid purchase read
 * from the store's purchase data, a JSON {"productId", "orderId", "purchaseToken"}.
 */
public class Purchase
{
	private final String m_strSku;
	final String m_strToken;

	Purchase(String strJson) throws JSONException
	{
		JSONObject o = new JSONObject(strJson);
		m_strSku = o.getString("productId");
		// A missing orderId throws here; the sample reads it with optString.
		o.getString("orderId");
		m_strToken = o.getString("purchaseToken");
	}

	public String getSku()
	{
		return m_strSku;
	}
}
