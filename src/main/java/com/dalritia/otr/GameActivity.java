/*
 * Static helpers that act on the Unity activity currently in front: system UI flags, locale,
 * version name, and the pause, resume, quit and focus checks on its player. The player helpers
 * cast UnityPlayer.currentActivity to GameActivity, so they work only while that activity is a
 * GameActivity.
 */
package com.dalritia.otr;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.Locale;

public class GameActivity extends UnityPlayerNativeActivity{
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void SetSystemVisibilityChangeListener(){
       	// Installs a listener that does nothing, replacing any earlier listener on the game's
       	// decor view.
       	UnityPlayer.currentActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
            @Override
            public void onSystemUiVisibilityChange( int state ){
            }
        });
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void SetImmersiveModeFlag(){
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
        | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        
        // Sticky immersive mode lets a swipe show the bars briefly, after which they hide again
        // without the app setting the flags anew.
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            	    	
        UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}
	public static String getLocaleLanguage() {
		// Locale.toString joins language and country with an underscore, for example "en_US",
		// rather than giving the language alone.
		return Locale.getDefault().toString();
	}
	public static String getVersionName() throws PackageManager.NameNotFoundException {
        return UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionName;
    }
	
	public static boolean unityHasFocus(){
		UnityPlayer unityPlayer = ((GameActivity)UnityPlayer.currentActivity).mUnityPlayer;
		return unityPlayer.hasFocus() && unityPlayer.hasWindowFocus();
	}
	
	public static void unityPause(){
		UnityPlayer unityPlayer = ((GameActivity)UnityPlayer.currentActivity).mUnityPlayer;
		unityPlayer.pause();
	}
	public static void unityQuit(){
		UnityPlayer unityPlayer = ((GameActivity)UnityPlayer.currentActivity).mUnityPlayer;
		unityPlayer.quit();
	}
	public static void unityResume(){
		UnityPlayer unityPlayer = ((GameActivity)UnityPlayer.currentActivity).mUnityPlayer;
		unityPlayer.resume();
	}
}
