/*
 * Checks that bringing up the activity starts the expansion download only while the main OBB file
 * is absent: without it, download state 15 reaches the engine as ApkEx_State; with it, no
 * ApkEx_State is sent.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.engine.nativeengine.ShadowNativeBridge;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CApkExDownloaderClientTest
{
	@Test
	public void UnlicensedWithoutFileNothingWithIt() throws Exception
	{
		ShadowNativeBridge.ms_listCalls.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowNativeBridge.ms_listCalls.contains("SendMsg(15, 0, ApkEx_State)"));

		ShadowNativeBridge.ms_listCalls.clear();
		// Follows the main.<versionCode>.<package>.obb pattern that OnResume checks.
		File obb = new File(RuntimeEnvironment.getApplication().getObbDir(), "main.1.us.kr.stylishsprint2.obb");
		obb.createNewFile();
		Robolectric.buildActivity(MainActivity.class).setup();
		obb.delete();
		assertEquals(-1, ShadowNativeBridge.ms_listCalls.toString().indexOf("ApkEx_State"));
	}
}
