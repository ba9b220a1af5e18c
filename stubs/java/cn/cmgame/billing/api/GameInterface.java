package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for the billing SDK. No payment can be made: every bill is answered unpaid, through
 * the callback, with the paycode it was given.
 */
public class GameInterface
{
	static final String TAG = "GameInterface";
	static final int BILLING_FAILED = 2;

	public interface IPayCallback
	{
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback
	{
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity)
	{
		Log.i(TAG, "initializeApp " + activity.getPackageName());
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback)
	{
		Log.i(TAG, "doBilling " + billingIndex);
		callback.onResult(BILLING_FAILED, billingIndex, "unpaid");
	}

	public static void exit(Context context, final GameExitCallback callback)
	{
		new AlertDialog.Builder(context).setMessage("Exit?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						callback.onCancelExit();
					}
				})
				.show();
	}
}
