package com.example.android.trivialdrivesample.util;

/**
 * Stand-in for IabResult of Google's in-app billing sample (see IabHelper): a billing response
 * code, 0 being success.
 */
public class IabResult
{
	private final int m_nResponse;

	IabResult(int nResponse)
	{
		m_nResponse = nResponse;
	}

	public int getResponse()
	{
		return m_nResponse;
	}

	public boolean isSuccess()
	{
		return m_nResponse == 0;
	}
}
