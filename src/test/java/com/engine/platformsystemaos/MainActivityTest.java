/*
 * Runs MainActivity through setup, pause and resume, key presses, system broadcasts and the
 * engine's Exit, and checks the calls ShadowNativeBridge records at each stage. The recorded list
 * is static and shared, so it is cleared before each stage and only that stage's calls are
 * compared.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.engine.nativeengine.ShadowNativeBridge;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private final List<String> m_listCalls = ShadowNativeBridge.ms_listCalls;

	@Test
	public void LifecycleKeysAndBroadcastsReachTheEngine()
	{
		m_listCalls.clear();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		String strInit = "OnInitSystem(" + activity.getApplicationInfo().sourceDir + ", us.kr.stylishsprint2)";
		// Setup must start the engine exactly once, passing the APK path and the package name.
		assertEquals(1, m_listCalls.stream().filter(strInit::equals).count());

		m_listCalls.clear();
		controller.pause();
		controller.pause();
		controller.resume();
		// A second pause with no resume in between is not reported again, so two pauses and one
		// resume give one OnPause and one OnResume.
		assertEquals(Arrays.asList("OnPause()", "OnResume()"), m_listCalls.stream().filter(s -> s.startsWith("OnPause") || s.startsWith("OnResume")).toList());

		m_listCalls.clear();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		activity.onKeyDown(KeyEvent.KEYCODE_POWER, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		// Broadcasts are only delivered when the main looper runs, so it is idled before the call
		// state changes.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// The battery's pause counts: leaving and coming back pauses no more and resumes once.
		controller.pause().resume();
		assertEquals(Arrays.asList("OnBack()", "OnAppPause()", "OnStop()", "OnPause()", "OnStop()", "OnResume()"), m_listCalls);

		// The engine's Exit tears the activity down: it finishes and hears no more broadcasts.
		CJavaUtil.Exit();
		assertTrue(activity.isFinishing());
		m_listCalls.clear();
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(m_listCalls.isEmpty());
	}
}
