package com.facebook;

/**
 * Stand-in for Facebook SDK 3's LoggingBehavior (see Session).
 */
public enum LoggingBehavior
{
	INCLUDE_ACCESS_TOKENS
}
