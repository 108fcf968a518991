/*
 * Walks CGooglePlus through login, an achievement report and logout, answering the sign-in screen
 * by hand. The engine gets 1 for RESULT_OK, 2 for RESULT_CANCELED and 0 for RESULT_FIRST_USER.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.engine.gameserver.CGameServer;
import com.engine.nativeengine.ShadowNativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CGooglePlusTest
{
	private static ShadowActivity ms_Activity;

	/**
	 * Idling lets Login start its sign-in screen, which is then answered with nResult as if the
	 * user had come back from it.
	 */
	private static void LoginAnswered(int nResult)
	{
		CGooglePlus.Login();
		shadowOf(Looper.getMainLooper()).idle();
		ms_Activity.receiveResult(ms_Activity.getNextStartedActivityForResult().intent, nResult, null);
	}

	private static void AssertHeard(String strCall)
	{
		assertTrue(strCall, ShadowNativeBridge.ms_listCalls.contains("SendMsg(" + strCall + ")"));
	}

	@Test
	public void LoginAchievementsLogout() throws Exception
	{
		// Cleared here and again at the end so that no helper from another test is reused.
		CGooglePlus.mHelper = null;
		CGameServer.AddGame(3, "sender", "key");
		ms_Activity = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
		CIABWrapper.Init(3);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNativeBridge.ms_listCalls.clear();

		LoginAnswered(Activity.RESULT_OK);
		AssertHeard("1, 0, GooglePlus_Login");
		assertTrue(CGooglePlus.IsLogin());

		CGooglePlus.ReportAchievement("a1", 40);
		CGooglePlus.ShowAchievement();
		shadowOf(Looper.getMainLooper()).idle();
		// The achievements screen carries the reported value as an int extra keyed by the
		// achievement id.
		assertEquals(40, ms_Activity.getNextStartedActivityForResult().intent.getIntExtra("a1", 0));

		CGooglePlus.Logout();
		shadowOf(Looper.getMainLooper()).idle();
		AssertHeard("1, 0, GooglePlus_Logout");
		assertFalse(CGooglePlus.IsLogin());

		LoginAnswered(Activity.RESULT_CANCELED);
		AssertHeard("2, 0, GooglePlus_Login");
		LoginAnswered(Activity.RESULT_FIRST_USER);
		AssertHeard("0, 0, GooglePlus_Login");
		CGooglePlus.mHelper = null;
	}
}
