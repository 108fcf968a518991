package com.facebook;

/**
 * Stand-in for Facebook SDK 3's FacebookOperationCanceledException (see Session): the user cancelled.
 */
public class FacebookOperationCanceledException extends FacebookException
{
}
