package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for Play Games services' GoogleApiClient (Google Play services is on no registry here,
 * and its sign-in is a service not rebuilt): the player's connection, signed in or not, and the
 * achievement steps recorded for the player, by achievement id.
 */
public class GoogleApiClient
{
	public final Bundle m_Steps = new Bundle();
	private boolean m_bConnected;

	public void connect()
	{
		m_bConnected = true;
	}

	public void disconnect()
	{
		m_bConnected = false;
	}

	public boolean isConnected()
	{
		return m_bConnected;
	}
}
