/*
 * Shows native alert dialogs on behalf of Unity code and reports the outcome back to it. Both open
 * methods post their work to the UI thread, build the dialog there, show it, then copy the game's
 * system UI flags onto it. open keeps the dialog in mAlertDialog so the click handler can read the
 * pressed button's label and send it to the Unity object "__dispatcher". The single-button variant
 * sends nothing and only restores immersive mode when dismissed.
 */
package com.dalritia.otr;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class AlertDialogBindings 
{
	protected static AlertDialog mAlertDialog = null;
	/**
	 * When false, the next click sends no Unity message; onButtonClick sets it back to true, so
	 * clearing it affects only one click.
	 */
	public static boolean sendMessage = true;

	// Keeps the dialog's system UI flags in step with the Unity activity
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static void CopySystemUIVisibility(final AlertDialog alertDialog){
		// On API 19 and up the listener re-copies the activity's flags whenever the dialog's own
		// flags change, so the bars stay as the game has them.
		if (Build.VERSION.SDK_INT >= 19) 
		{
			alertDialog.getWindow().getDecorView().setSystemUiVisibility(UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility());
			alertDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
				@Override
				public void onSystemUiVisibilityChange( int state ){
					alertDialog.getWindow().getDecorView().setSystemUiVisibility(UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility());
				}
			});
		}
	}
	
	public static void OpenSingleButtonAlertDialogMessage( final String title, final String message, final String buttonText )
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
					}
				};

				DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Dismissing reapplies the immersive flags and an empty visibility
						// listener on the game's own window.
						if (Build.VERSION.SDK_INT >= 19) {
							GameActivity.SetImmersiveModeFlag();
							GameActivity.SetSystemVisibilityChangeListener();
						}
					}
				};


			AlertDialog alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity).create();
			alertDialog.setTitle("title");
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setOnDismissListener(onDismissListener);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, onClickListener);
			
			alertDialog.show();
			CopySystemUIVisibility(alertDialog);
			}
		});
	}

	protected static void onButtonClick(int whichButton)
	{
		if (sendMessage) 
		{
			// For a button labelled OK this sends "alertButtonClicked|OK"; it relies on
			// mAlertDialog still holding the dialog that open created.
			UnityPlayer.UnitySendMessage("__dispatcher", "dispatch", "alertButtonClicked|" + mAlertDialog.getButton(whichButton).getText());
		}

		mAlertDialog = null;
		sendMessage = true;
	}

	public static void open(final String title, final String message, final String button, final String[] otherButtons, final int numOtherButtons, int force)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						onButtonClick(which);
					}
				};

				DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						// The dialog also dismisses itself after a button click, so one tap can
						// send both a click and a dismiss message.
						UnityPlayer.UnitySendMessage("__dispatcher", "dispatch", "alertPopupDismissed");
					}
				};

				AlertDialog alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity).create();
				mAlertDialog = alertDialog;

				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setOnDismissListener(onDismissListener);

				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, button, onClickListener);
				
				// numOtherButtons must not exceed otherButtons.length.
				for (int i=0 ; i<numOtherButtons ; i++)
				{
					// BUTTON_POSITIVE is -1, so the first extra button gets -2 (BUTTON_NEGATIVE)
					// and the second gets -3 (BUTTON_NEUTRAL).
					final int uniqueWhich = DialogInterface.BUTTON_POSITIVE - i - 1;
					alertDialog.setButton(uniqueWhich, otherButtons[i], onClickListener);
				}

				alertDialog.show();
				CopySystemUIVisibility(alertDialog);
			}
		});
	}
}
