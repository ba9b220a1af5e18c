/*
 * Turns an alarm broadcast into a status-bar notification. onReceive logs and hands the intent to
 * TriggerNotification, which reads the id, title and text extras put on the intent when the alarm
 * was scheduled, looks up two drawables by name and posts the built notification under that id.
 * Any exception from building or posting is caught and printed, so it does not leave the receiver.
 */
package com.dalritia.otr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver
{
	private void TriggerNotification(Context context, Intent intent)
	{
		Bundle extras = intent.getExtras();

	    // The id is the key passed to notify, so a later alarm with the same id replaces the shown
	    // notification instead of adding another.
	    int id = extras.getInt("notification_id");
	    String title = extras.getString("notification_title");
	    String text = extras.getString("notification_text");

	    int iconResId = context.getResources().getIdentifier("notifications_icon", "drawable", context.getPackageName());
	    int appIconId = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
	    Bitmap appIconBitmap = BitmapFactory.decodeResource(context.getResources(), appIconId);
	    
	    NotificationCompat.Builder mBuilder =
	            new NotificationCompat.Builder(context);
	    mBuilder.setSmallIcon(iconResId);
	    mBuilder.setLargeIcon(appIconBitmap);
	    mBuilder.setContentTitle(title);
	    mBuilder.setContentText(text);

	    /**
	     * This makes the notification automatically dismiss when your user taps on it
	     */
	    mBuilder.setAutoCancel(true);

	    mBuilder.setDefaults(Notification.DEFAULT_ALL);
	    // Tapping the notification opens MainActivity through request code 0 with no flags.
	    mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));

	    NotificationManager mNotificationManager =
	            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	    mNotificationManager.notify(id, mBuilder.build());
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			Log.d("Alarm Receiver", "onReceive");
			TriggerNotification(context, intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
