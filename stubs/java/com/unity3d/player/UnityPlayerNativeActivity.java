package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Unity engine's activity: a plain Activity that shows the player and gives it
 * focus.
 */
public class UnityPlayerNativeActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		mUnityPlayer = new UnityPlayer(this);
		UnityPlayer.currentActivity = this;
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}
}
