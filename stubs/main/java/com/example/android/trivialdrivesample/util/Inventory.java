package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Inventory of Google's in-app billing sample (see IabHelper): the details a query
 * found, by product id.
 */
public class Inventory
{
	final Map<String, SkuDetails> m_mapSkuDetails = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku)
	{
		return m_mapSkuDetails.get(sku);
	}
}
