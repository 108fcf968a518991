/*
 * Checks that push registration for a game reaches the engine as a single message.
 * RegRemoteNotification takes the sender id that CGameServer.AddGame gave the game and starts the
 * registration service once. On later calls it sends the id it already has, without starting a
 * service.
 */
package us.kr.stylishsprint2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.engine.gameserver.CGameServer;
import com.engine.nativeengine.ShadowNativeBridge;
import com.engine.platformsystemaos.CJavaUtil;
import com.engine.platformsystemaos.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest
{
	@Test
	public void RegistrationReachesTheEngine() throws Exception
	{
		CGameServer.AddGame(3, "sender-3", "key-3");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> listCalls = ShadowNativeBridge.ms_listCalls;
		listCalls.clear();

		// A game the server doesn't know has no sender id, and nothing registers.
		CJavaUtil.RegRemoteNotification(99);
		assertEquals("", CJavaUtil.ms_SenderId);
		assertNull(shadowOf(activity).getNextStartedService());

		CJavaUtil.RegRemoteNotification(3);
		assertEquals("sender-3", CJavaUtil.ms_SenderId);
		Intent intent = shadowOf(activity).getNextStartedService();
		// The started intent is run through GCMIntentService by hand. Idling every looper lets
		// both the service's worker thread and the main thread finish.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
		assertEquals(1, listCalls.size());
		String strCall = listCalls.get(0);
		// The message carries the registration id, which begins with the sender id and a colon, as
		// in sender-3: followed by the rest of the id.
		assertTrue(strCall, strCall.startsWith("SendMsg(0, 0, OnRegPush|sender-3:"));

		// Later starts hand the stored id straight to the engine.
		CJavaUtil.RegRemoteNotification(3);
		assertNull(shadowOf(activity).getNextStartedService());
		assertEquals(List.of(strCall, strCall), listCalls);
	}
}
