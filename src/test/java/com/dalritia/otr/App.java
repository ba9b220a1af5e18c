/*
 * Test helpers that start the app the way the launcher would and read back what reached the Unity
 * player and the SDKs through the log. launch and start give each test a fully set-up activity.
 * logged and dispatched turn the tagged log lines into plain strings, and the stub
 * `UnityPlayer.UnitySendMessage` writes those lines as object.method(message).
 */
package com.dalritia.otr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Starts the app as Android does, from its manifest's launcher entry, and reads what Unity got. */
final class App
{
	static ActivityController<? extends Activity> launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// `getLaunchIntentForPackage` returns null when the manifest has no launcher entry, and
		// the next line then throws a NullPointerException.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start, post-create, resume and visible, so
		// callers get it in the resumed state.
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	static MainActivity start() throws Exception
	{
		// Throws a ClassCastException if the manifest's launcher is not `MainActivity`.
		return (MainActivity) launch().get();
	}

	/** The messages that reached the "__dispatcher" object, after the main looper ran what was posted. */
	static List<String> dispatched()
	{
		// Messages that the app posts to the main looper are only logged once the looper runs
		// them. Idling first lets them be counted.
		shadowOf(getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (String msg : logged("UnityPlayer"))
		{
			if (msg.startsWith("__dispatcher.dispatch("))
			{
				// Drops the prefix and the closing parenthesis, so
				// "__dispatcher.dispatch(purchaseFailedCallback)" gives "purchaseFailedCallback".
				// Repeated calls return every message logged so far, not just the new ones.
				messages.add(msg.substring("__dispatcher.dispatch(".length(), msg.length() - 1));
			}
		}
		return messages;
	}

	static List<String> logged(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}
}
