/*
 * State changes go through SetState, which calls a copy of the callback list, so a callback can
 * remove itself.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Facebook's Android SDK 3 Session (its aar needs support-v4, which no registry
 * serves; Facebook's sign-in is a service not rebuilt). Sign-in always succeeds, in openForRead
 * (OPENING, then OPENED), and keeps a token in the app's preferences, so a later Session starts
 * CREATED_TOKEN_LOADED; closing clears it.
 */
public class Session
{
	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest
	{
		private StatusCallback m_callback;

		public OpenRequest(Activity activity)
		{
		}

		public OpenRequest setCallback(StatusCallback callback)
		{
			m_callback = callback;
			return this;
		}
	}

	private static final String KEY = "com.facebook.Session";
	private static final String TOKEN = "token";
	private static Session ms_active;
	private final SharedPreferences m_prefs;
	private final List<StatusCallback> m_listCallbacks = new ArrayList<StatusCallback>();
	private SessionState m_state;

	public Session(Context context)
	{
		m_prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		m_state = m_prefs.contains(TOKEN) ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
	}

	public static Session getActiveSession()
	{
		return ms_active;
	}

	public static void setActiveSession(Session session)
	{
		ms_active = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static void saveSession(Session session, Bundle bundle)
	{
		bundle.putString(KEY, session.m_state.name());
	}

	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle)
	{
		String strState = bundle.getString(KEY);
		if (strState == null)
			return null;
		Session session = new Session(context);
		session.m_state = SessionState.valueOf(strState);
		session.addCallback(callback);
		return session;
	}

	public SessionState getState()
	{
		return m_state;
	}

	public boolean isOpened()
	{
		return m_state.isOpened();
	}

	public boolean isClosed()
	{
		return m_state == SessionState.CLOSED || m_state == SessionState.CLOSED_LOGIN_FAILED;
	}

	/**
	 * Opens at once in this stub, with no login screen, while the SDK's openForRead may show
	 * Facebook's login.
	 */
	public void openForRead(OpenRequest request)
	{
		addCallback(request.m_callback);
		if (m_state == SessionState.CREATED)
			m_prefs.edit().putString(TOKEN, UUID.randomUUID().toString()).commit();
		SetState(SessionState.OPENING);
		SetState(SessionState.OPENED);
	}

	public void closeAndClearTokenInformation()
	{
		m_prefs.edit().remove(TOKEN).commit();
		SetState(SessionState.CLOSED);
	}

	public void addCallback(StatusCallback callback)
	{
		if (!m_listCallbacks.contains(callback))
			m_listCallbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback)
	{
		m_listCallbacks.remove(callback);
	}

	/**
	 * Always false here, unlike the SDK, which uses this to finish a pending login.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	private void SetState(SessionState state)
	{
		m_state = state;
		for (StatusCallback callback : new ArrayList<StatusCallback>(m_listCallbacks))
			callback.call(this, state, null);
	}
}
