package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google's sample GameHelper (basegameutils, on no registry here; Google's sign-in is
 * a service not rebuilt): sign-in starts the sign-in screen for a result; the result handed back
 * with RESULT_OK signs the client in, any other result fails the sign-in.
 */
public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	static final int RC_RESOLVE = 9001;

	private final Activity m_Activity;
	private final GoogleApiClient m_GoogleApiClient = new GoogleApiClient();
	private GameHelperListener m_Listener;
	private boolean m_DebugLog;

	public GameHelper(Activity activity, int clientsToUse)
	{
		// clientsToUse is ignored here; Google's GameHelper uses it to choose which APIs its
		// client uses.
		m_Activity = activity;
	}

	public void setup(GameHelperListener listener)
	{
		m_Listener = listener;
	}

	public void enableDebugLog(boolean enabled)
	{
		m_DebugLog = enabled;
	}

	public void beginUserInitiatedSignIn()
	{
		m_Activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), RC_RESOLVE);
	}

	public void signOut()
	{
		m_GoogleApiClient.disconnect();
	}

	public boolean isSignedIn()
	{
		return m_GoogleApiClient.isConnected();
	}

	public GoogleApiClient getApiClient()
	{
		return m_GoogleApiClient;
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if (requestCode != RC_RESOLVE)
			return;
		if (m_DebugLog)
			Log.d("GameHelper", "sign-in result " + responseCode);
		if (responseCode == Activity.RESULT_OK)
		{
			m_GoogleApiClient.connect();
			m_Listener.onSignInSucceeded();
		}
		else
		{
			m_Listener.onSignInFailed();
		}
	}
}
