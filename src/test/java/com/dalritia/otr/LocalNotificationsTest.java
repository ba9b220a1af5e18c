/*
 * Drives local notifications end to end: scheduling sets alarms, firing the alarms posts
 * notifications, and cancelling removes the alarms. It also checks the immediate test notification
 * and that a broadcast with no extras posts nothing.
 */
package com.dalritia.otr;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest
{
	@Test
	public void scheduledNotificationsArePostedWhenTheirAlarmsFireAndCancelLeavesNone() throws Exception
	{
		MainActivity activity = App.start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

		LNBindings.scheduleLocalNotification("First", "one", 60);
		LNBindings.scheduleLocalNotification("Second", "two", 120);
		// Each schedule call is expected to add its own alarm, so two calls give two entries.
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());

		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled)
		{
			// operation is the alarm's `PendingIntent`. Sending it delivers the broadcast as if
			// the alarm had gone off, without moving the clock.
			alarm.operation.send();
		}
		// Broadcasts are delivered on the main looper, so the receiver only runs once the looper
		// is idled.
		shadowOf(getMainLooper()).idle();
		assertEquals(2, notifications.size());
		// Looks the notifications up by id: the one titled "First" is expected under id 0 and
		// "Second" under id 1.
		Notification first = notifications.getNotification(0);
		assertEquals(activity.getResources().getIdentifier("notifications_icon", "drawable", activity.getPackageName()),
				first.getSmallIcon().getResId());
		assertEquals("First", first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("one", first.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Second", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(MainActivity.class.getName(),
				shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

		LNBindings.cancelAllLocalNotifications();
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// Expected to post under id 1234 with its own icon, apart from the scheduled ones.
		LNBindings.NotifyImmediately();
		assertEquals(activity.getResources().getIdentifier("app_icon_test_notification", "drawable", activity.getPackageName()),
				notifications.getNotification(1234).getSmallIcon().getResId());
	}

	@Test
	public void broadcastWithoutExtrasPostsNothing() throws Exception
	{
		MainActivity activity = App.start();

		// An intent aimed at the receiver with no title or text must not produce a notification.
		activity.sendBroadcast(new Intent(activity, AlarmReceiver.class));
		shadowOf(getMainLooper()).idle();

		assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
