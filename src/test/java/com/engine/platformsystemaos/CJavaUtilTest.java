/*
 * Checks the device and app facts CJavaUtil reports under Robolectric: language codes, the device
 * UUID and its Wi-Fi fallback, the app version, vibration, opening URLs, market-dependent app
 * codes and copying a file to external storage.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Locale;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CJavaUtilTest
{
	/**
	 * Replaces the locale through a copied configuration so the other settings are kept.
	 */
	private static void SetLocale(Resources res, Locale locale)
	{
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	@Test
	public void DeviceFacts() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		SetLocale(activity.getResources(), Locale.TAIWAN);
		assertEquals("zh-TW", CJavaUtil.GetLanguage());
		SetLocale(activity.getResources(), new Locale("zh", "HK"));
		// Hong Kong Chinese is reported as zh-CN, not as zh-HK.
		assertEquals("zh-CN", CJavaUtil.GetLanguage());

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// GetUUID caches its result in m_strUUID; clearing it forces a fresh derivation.
		CJavaUtil.m_strUUID = null;
		// A name-based UUID of the ID's UTF-8 bytes, so the same Android ID always yields the same
		// UUID.
		assertEquals(UUID.nameUUIDFromBytes("0123456789abcdef".getBytes("utf8")).toString(), CJavaUtil.GetUUID());
		assertEquals("0123456789abcdef", CJavaUtil.GetAndroidID());

		// The known bad Android ID falls back on the Wi-Fi MAC address, switching Wi-Fi on for the read only.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setConnectionInfo(info);
		// Wi-Fi is off before the read and, as checked at the end, off again after it.
		wifi.setWifiEnabled(false);
		CJavaUtil.m_strUUID = null;
		String strUUID = CJavaUtil.GetUUID();
		assertEquals(UUID.nameUUIDFromBytes("aa:bb:cc:dd:ee:ff".getBytes("utf8")).toString(), strUUID);
		// The second call returns the cached value.
		assertEquals(strUUID, CJavaUtil.GetUUID());
		assertFalse(wifi.isWifiEnabled());

		assertEquals("1.0", CJavaUtil.GetAppVer());
		CJavaUtil.Vibrate(120);
		assertEquals(120, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// An empty URL starts no activity.
		CJavaUtil.OpenURL("");
		assertNull(shadowOf(activity).getNextStartedActivity());
		CJavaUtil.OpenURL("http://localhost/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Any other URL opens with ACTION_VIEW on that address.
		assertEquals(Intent.ACTION_VIEW + " http://localhost/news", intent.getAction() + " " + intent.getDataString());

		CJavaUtil.SetPictoSDKParam("7", 2, CJavaUtil.EMT_GOOGLE_LOCAL, 0, 1);
		// With EMT_GOOGLE_LOCAL the app code is the Google public key; with EMT_IOS it becomes 1.
		assertEquals(CJavaUtil.GOOGLE_BASE64_PUBLIC_KEY, CJavaUtil.GetAppCode());
		CJavaUtil.SetPictoSDKParam("7", 2, CJavaUtil.EMT_IOS, 0, 0);
		assertEquals("1", CJavaUtil.GetAppCode());

		// Looked up by class name through reflection and invoked as a static method.
		Method market = Class.forName("com.obmetia.ss2.CLaunchInfo").getMethod("GetMarketString");
		market.setAccessible(true);
		assertEquals("google", market.invoke(null));

		File source = File.createTempFile("save", ".dat");
		Files.writeString(source.toPath(), "saved game");
		MainActivity.copyFile(source.getPath(), "save.dat");
		// copyFile places the copy under the given name in the external storage directory.
		assertEquals("saved game", Files.readString(new File(Environment.getExternalStorageDirectory(), "save.dat").toPath()));
	}
}
