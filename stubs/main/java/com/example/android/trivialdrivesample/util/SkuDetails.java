package com.example.android.trivialdrivesample.util;

/**
 * Stand-in for SkuDetails of Google's in-app billing sample (see IabHelper): a catalog product's
 * price and title.
 */
public class SkuDetails
{
	private final String m_strPrice;
	private final String m_strTitle;

	SkuDetails(String strPrice, String strTitle)
	{
		m_strPrice = strPrice;
		m_strTitle = strTitle;
	}

	public String getPrice()
	{
		return m_strPrice;
	}

	public String getTitle()
	{
		return m_strTitle;
	}
}
