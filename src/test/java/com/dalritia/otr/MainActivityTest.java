/*
 * Launches the app through App and checks what the main activity does. It covers immersive mode,
 * billing results reported back to Unity, the quit, exit and alert dialogs, and the static player
 * controls. Results are read from the log, from the dispatched Unity messages and from the dialog
 * shadows.
 */
package com.dalritia.otr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * The six system UI flags that the activity is expected to set on its decor view after start
	 * and again after the billing exit is cancelled.
	 */
	static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	static int uiFlags(MainActivity activity)
	{
		return activity.getWindow().getDecorView().getSystemUiVisibility();
	}

	@Test
	public void startShowsThePlayerInImmersiveModeWithBillingAndStatsSetUp() throws Exception
	{
		ActivityController<?> controller = App.launch();
		MainActivity activity = (MainActivity) controller.get();

		// The manifest is expected to name `CmgameApplication` as the application class.
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertSame(activity, UnityPlayer.currentActivity);
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		assertEquals(IMMERSIVE, uiFlags(activity));
		// Exactly one line under each tag means the billing SDK and the stats SDK are each
		// initialised once during setup.
		assertEquals(1, App.logged("GameInterface").size());
		assertEquals(1, App.logged("QHStatDo").size());

		Intent newest = new Intent(Intent.ACTION_VIEW);
		// onNewIntent is expected to store the new intent, so getIntent returns this very object.
		controller.newIntent(newest);
		assertSame(newest, activity.getIntent());
	}

	@Test
	public void unpaidBillEndsInPurchaseFailedAndPaidOneInPurchaseSucceeded() throws Exception
	{
		MainActivity activity = App.start();

		// The stub's `doBilling` logs the paycode and at once reports the bill as failed. A
		// failure callback is therefore expected before any success can be tested.
		activity.PayProps("purchase_diamonds_4");
		assertEquals(Arrays.asList("purchaseFailedCallback"), App.dispatched());
		assertTrue(App.logged("GameInterface").contains("doBilling 004"));

		// Calls the activity's own pay listener directly with result code 1 to act as a paid bill
		// for paycode "004".
		IAPListener listener = ReflectionHelpers.getField(activity, "mListener");
		listener.onResult(1, "004", "0");
		assertEquals(Arrays.asList("purchaseFailedCallback", "purchaseSucceedCallback|purchase_diamonds_4"),
				App.dispatched());
		// A paid bill is expected to report price 20, amount 560 and channel 5 to the stats SDK.
		assertTrue(App.logged("QHStatDo").contains("pay price=20 amount=560 channel=5"));
	}

	@Test
	public void indexWithoutPaycodeStartsNoBilling() throws Exception
	{
		MainActivity activity = App.start();

		// No billing must start for this index. The only `GameInterface` line is the one from
		// start, and nothing is dispatched.
		activity.PayProps("purchase_diamonds_7");

		assertEquals(Collections.emptyList(), App.dispatched());
		assertEquals(Arrays.asList("initializeApp com.dalritia.otr"), App.logged("GameInterface"));
	}

	@Test
	public void quitGameAsksWithTheQuitConfirmTextAndCancelCloses() throws Exception
	{
		MainActivity activity = App.start();

		activity.quitGame("");
		// The quit dialog is shown from a posted task, so the looper must run before the dialog
		// exists.
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.quit_confirm), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.quit), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancellingTheBillingExitSetsImmersiveModeAgain() throws Exception
	{
		MainActivity activity = App.start();
		// Clears the flags first, so that seeing them again proves the cancel path restores
		// immersive mode.
		activity.getWindow().getDecorView().setSystemUiVisibility(0);

		activity.exitGame();
		// The negative button of the latest alert dialog is the cancel choice. The activity must
		// keep running after it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();

		assertEquals(IMMERSIVE, uiFlags(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void alertDialogReportsTheClickedButtonThenTheDismissal() throws Exception
	{
		App.start();

		// Clicking the negative button is expected to report "Later", the first entry of the extra
		// buttons, followed by a separate dismissal message.
		AlertDialogBindings.open("Title", "Message", "OK", new String[] { "Later", "Never" }, 2, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		assertEquals(Arrays.asList("alertButtonClicked|Later", "alertPopupDismissed"), App.dispatched());
	}

	@Test
	public void alertDialogWithSendMessageClearedReportsOnlyTheDismissal() throws Exception
	{
		App.start();
		// With this flag cleared, the button click is expected to send nothing and only the
		// dismissal reaches Unity.
		AlertDialogBindings.sendMessage = false;

		AlertDialogBindings.open("Title", "Message", "OK", new String[0], 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals(Arrays.asList("alertPopupDismissed"), App.dispatched());
		// The flag is expected to be set back to true once the dialog is done, so later dialogs
		// report clicks again.
		assertTrue(AlertDialogBindings.sendMessage);
	}

	@Test
	public void playerControlReachesTheActivitysPlayer() throws Exception
	{
		ActivityController<?> controller = App.launch();

		// The player reports no focus until the window gains focus, even though the stub activity
		// requested focus in onCreate.
		assertFalse(GameActivity.unityHasFocus());
		controller.windowFocusChanged(true);
		assertTrue(GameActivity.unityHasFocus());

		GameActivity.unityPause();
		GameActivity.unityResume();
		GameActivity.unityQuit();
		// The exact list also shows that setup itself logs nothing under the `UnityPlayer` tag.
		assertEquals(Arrays.asList("pause", "resume", "quit"), App.logged("UnityPlayer"));
	}
}
