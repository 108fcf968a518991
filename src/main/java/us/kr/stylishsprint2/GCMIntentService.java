package us.kr.stylishsprint2;

import android.content.Context;

import com.engine.platformsystemaos.MainActivity;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * The service GCM looks for in the app's package: a new registration id goes to the engine as
 * "OnRegPush|<id>", as CJavaUtil.RegRemoteNotification does with a stored one.
 */
public class GCMIntentService extends GCMBaseIntentService
{
	@Override
	protected void onRegistered( Context context, String strRegId )
	{
		// The message number and second argument are 0. The engine tells this message apart by its
		// OnRegPush prefix.
		MainActivity.GetThis( ).m_NativeBridge.SendMsg( 0, 0, "OnRegPush" + "|" + strRegId );
	}
}
