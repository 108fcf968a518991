package com.facebook;

/**
 * Stand-in for Facebook SDK 3's HttpMethod (see Session).
 */
public enum HttpMethod
{
	/**
	 * Only GET is defined; the SDK also has POST and DELETE.
	 */
	GET
}
