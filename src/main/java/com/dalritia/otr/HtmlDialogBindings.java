/*
 * Opens an HtmlDialog for a URL on the UI thread and matches its system UI flags to the game's.
 * Every dialog gets one shared DialogListener, created on first use, whose complete, error and
 * cancel callbacks do nothing.
 */
package com.dalritia.otr;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class HtmlDialogBindings{
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void CopySystemUIVisibility(HtmlDialog htmlDialog){
		if (Build.VERSION.SDK_INT >= 19) {
			// Unlike the alert dialogs, the flags are copied here once only; the listener
			// installed next ignores later changes.
			htmlDialog.getWindow().getDecorView()
					.setSystemUiVisibility(UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility());
			htmlDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int state) {
				}
			});
		}
	}

	public static class DialogListener implements HtmlDialog.HtmlDialogListener
	{
		static DialogListener instance;
		
		public static DialogListener getInstance() 
		{
			// The first showHtmlDialog call creates the listener, and later calls reuse the same
			// one.
			if( instance == null ) 
			{
				instance = new DialogListener();
			}
			return instance;
		}
		
		@Override
		public void onComplete() 
		{		
		}
		
		@Override
		public void onError() 
		{
		}

		@Override
		public void onCancel() 
		{
		}
	}

	public static void showHtmlDialog(final String url) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HtmlDialog htmlDialog = new HtmlDialog(UnityPlayer.currentActivity, url, DialogListener.getInstance());
				htmlDialog.show();
				CopySystemUIVisibility(htmlDialog);
			}
		});
	}

}
