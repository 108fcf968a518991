package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService: an IntentService that hands the
 * registration intent GCMRegistrar sends to onRegistered.
 */
public abstract class GCMBaseIntentService extends IntentService
{
	protected GCMBaseIntentService()
	{
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent)
	{
		String strRegId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
		if (strRegId != null)
			onRegistered(this, strRegId);
	}

	protected abstract void onRegistered(Context context, String registrationId);
}
