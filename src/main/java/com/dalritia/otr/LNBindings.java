/*
 * Schedules and cancels local notifications through AlarmManager. onCreate must run first, because
 * it stores the context and creates the list that the other methods read, and both stay null until
 * then. Each scheduled alarm targets AlarmReceiver with the title, text and id as extras. Its
 * PendingIntent is kept in the list, so cancelAllLocalNotifications can cancel every alarm
 * scheduled since the last onCreate. NotifyImmediately instead posts a fixed notification at once.
 */
package com.dalritia.otr;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class LNBindings
{
	private static Context mContext = null;
	private static List<PendingIntent> mNotifications;

	static void NotifyImmediately()
	{
		if (mContext == null)
			Log.d("NotifyImmediately", "mContext is null");

		Log.d("NotifyImmediately", "NotifyImmediately 1");

		int appIconId = mContext.getResources().getIdentifier("app_icon_test_notification",
				"drawable", mContext.getPackageName());

		Log.d("NotifyImmediately", "NotifyImmediately 2");
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
		Log.d("NotifyImmediately", "NotifyImmediately 2.1");
		mBuilder.setSmallIcon(appIconId);
		Log.d("NotifyImmediately", "NotifyImmediately 2.2");
		mBuilder.setContentTitle("Hot Rod Notification");
		Log.d("NotifyImmediately", "NotifyImmediately 2.3");
		mBuilder.setContentText("This is a Hot Rod test notification");
		Log.d("NotifyImmediately", "NotifyImmediately 3");

		Intent notificationIntent = new Intent(mContext, MainActivity.class);

		Log.d("NotifyImmediately", "NotifyImmediately 4");

		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

		Log.d("NotifyImmediately", "NotifyImmediately 6");
		mBuilder.setContentIntent(contentIntent);

		Log.d("NotifyImmediately", "NotifyImmediately 7");
		// 开启灯光、声音和振动
		mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);

		Log.d("NotifyImmediately", "NotifyImmediately 8");

		// 触发通知
		NotificationManager notify = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Log.d("NotifyImmediately", "NotifyImmediately 9");

		// The fixed id 1234 means repeated calls replace the one shown notification.
		notify.notify(1234, mBuilder.build());

		Log.d("NotifyImmediately", "NotifyImmediately 10");
	}

	public static void cancelAllLocalNotifications()
	{
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

		Iterator<PendingIntent> iter = mNotifications.iterator();

		while (iter.hasNext())
		{
			PendingIntent pendingIntent = iter.next();
			am.cancel(pendingIntent);
		}

		// Clearing resets the list size to 0, so the next scheduled alarm reuses request code and
		// id 0.
		mNotifications.clear();
	}

	public static void onCreate(Context context)
	{
		Log.d("LNBindings.onCreate", "LNBindings.onCreate");
		mContext = context;
		// A new list drops the references to earlier PendingIntents, so alarms scheduled before
		// this call can no longer be cancelled through cancelAllLocalNotifications.
		mNotifications = new ArrayList<PendingIntent>();
	}

	public static void scheduleLocalNotification(String title, String message, int offset_sec)
	{
		// The list size serves as both request code and notification id: the first call gets 0 and
		// the second gets 1, so each alarm has its own PendingIntent and its own notification.
		int requestCode = mNotifications.size();

		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(mContext, AlarmReceiver.class);

		intent.putExtra("notification_id", mNotifications.size());
		intent.putExtra("notification_title", title);
		intent.putExtra("notification_text", message);

		// With FLAG_UPDATE_CURRENT, a PendingIntent that matches this request code takes on these
		// new extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// fire offset_sec seconds from now
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, offset_sec);

		// RTC_WAKEUP uses wall-clock time and wakes the device; with offset_sec 60 the alarm fires
		// one minute after this call.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

		mNotifications.add(pendingIntent);
	}
}
