package com.facebook;

/**
 * Stand-in for Facebook SDK 3's FacebookException (see Session).
 */
public class FacebookException extends RuntimeException
{
}
