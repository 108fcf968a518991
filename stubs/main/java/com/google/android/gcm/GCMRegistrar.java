package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar (gcm.jar is on no registry here, and Google's
 * push server can't be had). register issues a new registration id for this app and sender,
 * stores it for getRegistrationId, and starts the app's GCMIntentService with it, as GCM's
 * registration intent does; an empty sender id is refused and issues nothing.
 */
public final class GCMRegistrar
{
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	public static String getRegistrationId(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds)
	{
		// Only the first sender id is used, whereas the library sends them all.
		if (senderIds.length == 0 || senderIds[0].trim().length() == 0)
			return;

		String strRegId = senderIds[0] + ":" + context.getPackageName() + ":" + UUID.randomUUID();
		SharedPreferences.Editor ed = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		ed.putString(PROPERTY_REG_ID, strRegId);
		ed.commit();

		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(EXTRA_REGISTRATION_ID, strRegId);
		context.startService(intent);
	}
}
