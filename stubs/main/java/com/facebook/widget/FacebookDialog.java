package com.facebook.widget;

import android.os.Bundle;

/**
 * Stand-in for Facebook SDK 3's FacebookDialog (see com.facebook.Session): the Facebook app's
 * dialogs, of which there is none on this machine, so only the callback types remain.
 */
public class FacebookDialog
{
	public interface Callback
	{
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall
	{
	}
}
