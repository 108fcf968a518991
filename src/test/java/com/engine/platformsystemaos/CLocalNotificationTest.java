package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class CLocalNotificationTest
{
	@Test
	public void AlarmsAreSetFiredRemovedAndRestored()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Context context = activity.getApplicationContext();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		SharedPreferences prefs = context.getSharedPreferences("playUsLocalNotification", Context.MODE_PRIVATE);

		long nBefore = System.currentTimeMillis();
		CJavaUtil.RegLocalNotification(60000, "12", "Title", "Energy is full", "Cancel", "Ok");
		CJavaUtil.RegLocalNotification(90000, "13", "Title", "Come back", "Cancel", "Ok");
		List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(2, alarms.size());
		assertTrue(alarms.get(0).getTriggerAtMs() >= nBefore + 60000);
		assertEquals("12//60000//Title//Energy is full//Cancel//Ok", prefs.getString("LocalNoti12", null));

		// The alarm fires: its broadcast reaches the receiver, which shows the notification.
		new CLocalNotification().onReceive(context, shadowOf(alarms.get(0).operation).getSavedIntent());
		Notification noti = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12);
		assertEquals("Title", noti.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Energy is full", noti.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		CJavaUtil.UnregLocalNotification("12");
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertNull(prefs.getString("LocalNoti12", null));

		// After a restart the saved alarms are set again; removing all forgets them.
		am.cancel(shadowOf(am).peekNextScheduledAlarm().operation);
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		CLocalNotification.RestoreNotificationAll(context);
		assertEquals("LocalNoti13", shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getAction());
		CJavaUtil.UnregLocalNotificationAll();
		assertTrue(prefs.getAll().isEmpty());
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}
}
