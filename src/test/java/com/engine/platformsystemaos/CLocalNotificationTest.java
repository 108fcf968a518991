/*
 * Follows local notifications through CJavaUtil and CLocalNotification. Registering sets an alarm
 * and saves it in shared preferences, and firing shows the notification and drops the saved entry.
 * A restore sets the remaining alarms again, and unregistering clears both alarm and entry.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
	public void AlarmsAreSetFiredRemovedAndRestored() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Context context = activity.getApplicationContext();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Saved alarms live here under LocalNoti followed by the id, as the checks below read
		// them.
		SharedPreferences prefs = context.getSharedPreferences("playUsLocalNotification", Context.MODE_PRIVATE);

		// Taken before registering, so the first trigger must be at least this value plus the
		// 60000 ms delay.
		long nBefore = System.currentTimeMillis();
		CJavaUtil.RegLocalNotification(60000, "12", "Title", "Energy is full", "Cancel", "Ok");
		// An empty Ok text and a message holding a URL, both checked after the restore.
		CJavaUtil.RegLocalNotification(90000, "13", "Title", "See http://game/news", "Cancel", "");
		List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(2, alarms.size());
		assertTrue(alarms.get(0).getTriggerAtMs() >= nBefore + 60000);
		// Kept to show that the restore reuses the saved trigger time.
		long nAt13 = alarms.get(1).getTriggerAtMs();

		// The alarm fires: its broadcast reaches the receiver, which shows the notification and
		// forgets it.
		new CLocalNotification().onReceive(context, shadowOf(alarms.get(0).operation).getSavedIntent());
		// The notification id is the numeric form of the string id 12.
		Notification noti = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12);
		assertEquals("Title", noti.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Energy is full", noti.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(prefs.getString("LocalNoti12", null));

		// After a restart the saved alarm is set again, whole and at its own time.
		shadowOf(am).getScheduledAlarms().forEach(a -> am.cancel(a.operation));
		// If the restore added the delay to the current time, it would land at least 100 ms after
		// nAt13, outside the 50 ms tolerance below.
		Thread.sleep(100);
		CLocalNotification.RestoreNotificationAll(context);
		// Only alarm 13 is left, because 12 was dropped when it fired.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(nAt13, alarm.getTriggerAtMs(), 50);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("See http://game/news|", intent.getStringExtra("Msg") + "|" + intent.getStringExtra("Ok"));

		CJavaUtil.UnregLocalNotification("13");
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		// Unregistering removes both the alarm and the saved entry.
		assertNull(prefs.getString("LocalNoti13", null));
		CJavaUtil.RegLocalNotification(60000, "14", "Title", "Come back", "Cancel", "Ok");
		// Clears every saved entry and every alarm, including 14 which was just set.
		CJavaUtil.UnregLocalNotificationAll();
		assertTrue(prefs.getAll().isEmpty());
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}
}
