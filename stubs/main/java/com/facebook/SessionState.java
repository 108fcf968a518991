package com.facebook;

/**
 * Stand-in for Facebook SDK 3's SessionState (see Session).
 */
public enum SessionState
{
	CREATED, CREATED_TOKEN_LOADED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

	public boolean isOpened()
	{
		return this == OPENED;
	}
}
