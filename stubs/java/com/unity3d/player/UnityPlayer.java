package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Unity engine's player view. It draws nothing; it logs what the engine would
 * receive, so that a run shows the messages that reach the game's scripts.
 */
public class UnityPlayer extends View
{
	static final String TAG = "UnityPlayer";

	public static Activity currentActivity;

	public UnityPlayer(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public static void UnitySendMessage(String object, String method, String message)
	{
		Log.i(TAG, object + "." + method + "(" + message + ")");
	}

	public void pause()
	{
		Log.i(TAG, "pause");
	}

	public void resume()
	{
		Log.i(TAG, "resume");
	}

	public void quit()
	{
		Log.i(TAG, "quit");
	}
}
