/*
 * Bridges a Unity game to Android and an in-app billing SDK. Unity calls PayProps with a product
 * id; the request is posted to iapHandler, then mapped by payPropsInMainThread to a pay code and
 * passed to GameInterface.doBilling with mListener. billingSucceed and billingFailedCallback
 * report back to Unity through UnitySendMessage on the "__dispatcher" object. Static helpers give
 * Unity the tablet flag, the Android id and the time since launch, and the lifecycle overrides
 * re-apply immersive mode on API 19 and later.
 */
package com.dalritia.otr;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.qihoo.stat.QHStatDo;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.Set;

public class MainActivity extends GameActivity
{
    public void LOGD(String text)
    {
        Log.e(TAG, text);
    }

    public void LOGE(String text)
    {
        Log.e(TAG, text);
    }

    /**
     * Immersive mode needs API 19, so older devices return before any flag or listener is set.
     */
    @TargetApi(11)
    void ImmersiveMode_OnCreate()
    {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        if(sdkVersion < 19)
            return;

        SetImmersiveModeFlag();
        SetSystemVisibilityChangeListener();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        this.setTheme(android.R.style.Theme_Holo);
    
        // Make the view "Immersive Mode" for >= Android 4.4
        ImmersiveMode_OnCreate();

        // Stored in milliseconds since device boot; GetRealtimeSinceApplicationLaunch subtracts
        // it, so that method depends on onCreate having run.
        bootTime = SystemClock.elapsedRealtime();

        LNBindings.onCreate(this);

        // The billing SDK is initialised before the handler and listener exist. mListener is built
        // from iapHandler, so iapHandler must be created first.
        GameInterface.initializeApp(this);
        QHStatDo.init(this);

		iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
    }

    /**
     * Reads the "is_tablet" bool resource of the current Unity activity, and falls back to false
     * on any exception. If the lookup fails, getIdentifier gives 0 and the resource read throws. A
     * failure in the later "tablet_coming_from" lookup still keeps the tablet value already read.
     */
    public static boolean DeviceIsTablet()
    {
        MainActivity activity;
        boolean deviceIsTablet = false;

        try
        {
            activity = (MainActivity)UnityPlayer.currentActivity;
            Resources res = activity.getResources();
            int is_tablet_ID = res.getIdentifier("is_tablet", "bool", activity.getPackageName());
            deviceIsTablet = res.getBoolean(is_tablet_ID);

            int rawResourceID = res.getIdentifier("tablet_coming_from", "string", activity.getPackageName());
            String rawResource = res.getString(rawResourceID);
            Log.e(TAG, "### java is TABLET: " + deviceIsTablet + " - coming from: " + rawResource);
        }
        catch (Exception e)
        {
            Log.i(TAG, "Could not detect if device is tablet - " + e.getMessage());
        }

        return deviceIsTablet;
    }

    public static String getAdvertisingId()
    {
        return advertisingId;
    }

    /**
     * Converts elapsed milliseconds to seconds, e.g. 2500 ms after onCreate gives 2.5f. Before
     * onCreate, bootTime is 0, so the value counts from device boot.
     */
    public static float GetRealtimeSinceApplicationLaunch()
    {
        return (SystemClock.elapsedRealtime() - bootTime) * 0.001f;
    }

    /**
     * Replacing the stored intent makes later getIntent calls return the newest intent, not the
     * one that first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        setIntent(intent);
    }

    @TargetApi(11)
    private void LogIntent(Intent intent)
    {
        String txt = "Intent to string: " + intent.toString();
        txt = "Intent get data string: " + intent.getDataString();
        Uri uri = intent.getData();

        if(uri != null)
        {
            txt = "Uri to string: " + uri.toString();

            txt = "Uri params: ";
            Set<String> set = uri.getQueryParameterNames();

            if(set == null) return;

            Iterator<String> i = set.iterator();

            while(i.hasNext())
            {
                final String k = i.next();
                txt = txt + k + " - ";
            }
        }
    }

    private void ManageViewIntent()
    {
    }

    public static void showHtmlDialog(String url)
    {
        HtmlDialogBindings.showHtmlDialog(url);
    }

    /**
     * Casts UnityPlayer.currentActivity to MainActivity, so it throws if another activity is
     * current.
     */
    public static String getAndroidId()
    {
        Context context = ((MainActivity)UnityPlayer.currentActivity).getApplicationContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns true, so Unity may handle Back, only while interOnTop is false.
     */
    public static boolean unityBackPressed()
    {
        return interOnTop == false;
    }

    public static void unityShowInterstitial()
    {
    }

    public static void unitySetIngame(boolean ingame)
    {
        isInGame = ingame;
    }

    /**
     * AlertDialog must be built on the UI thread, so callers on the Unity thread go through
     * runOnUiThread.
     */
    protected void ShowMessage(final String title, final String message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                adb.setTitle(title).setMessage(message).setPositiveButton("Close", null);
                adb.show();
            }
        });
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        if(sdkVersion < 19)
            return;

        SetImmersiveModeFlag();
        SetSystemVisibilityChangeListener();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        if(sdkVersion < 19)
            return;

        SetImmersiveModeFlag();
        SetSystemVisibilityChangeListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        if(sdkVersion >= 19)
        {
            SetImmersiveModeFlag();
            SetSystemVisibilityChangeListener();
        }

        ManageViewIntent();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        if(sdkVersion < 19)
            return;

        SetImmersiveModeFlag();
        SetSystemVisibilityChangeListener();
    }

    /**
     * Confirm button ends the process with System.exit(0); the cancel listener does nothing and
     * just lets the dialog close.
     */
    public void OnApplicationQuit()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                adb.setTitle("").setMessage(R.string.quit_confirm)
                .setPositiveButton(R.string.quit, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        System.exit(0);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                public void onClick(DialogInterface dialog, int which)
                {

                }
                });

                adb.show();
            }
        });
    }

    /**
     * Pay codes are picked by constant name, not by string order: PAYCODE_15 is "006" while
     * PAYCODE_20 is "004". payPropsInMainThread and billingSucceed must map them the same way.
     */
    private static final String PAYCODE_2 = "001";
    private static final String PAYCODE_6 = "002";
    private static final String PAYCODE_10 = "003";
    private static final String PAYCODE_15 = "006";
    private static final String PAYCODE_20 = "004";
    private static final String PAYCODE_30 = "005";
    private ProgressDialog mProgressDialog;

    private IAPListener mListener;
    IAPHandler iapHandler;

    /**
     * The SDK shows its own exit prompt. Confirming finishes the activity and kills the process;
     * cancelling only restores immersive mode on API 19 and later.
     */
    public void exitGame()
    {
        GameInterface.exit(this, new GameInterface.GameExitCallback()
        {
            public void onConfirmExit()
            {
                MainActivity.this.finish();
                System.exit(0);
            }

            public void onCancelExit()
            {
                int sdkVersion = android.os.Build.VERSION.SDK_INT;

                if(sdkVersion >= 19)
                {
                    SetImmersiveModeFlag();
                    SetSystemVisibilityChangeListener();
                }
            }
        });
    }

    /** 购买道具 */
    public void order(String paycode)
    {
        // Exceptions are printed and swallowed, so a failed call sends neither success nor failure
        // to Unity.
        try
        {
			GameInterface.doBilling(this, true, true, paycode, null, mListener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created lazily once and reused; show is skipped when it is already visible.
     */
    private void showProgressDialog()
    {
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(getResources().getString(R.string.wait));
        }
        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }
    /**
     * The null check covers the case where showProgressDialog was never called.
     */
    public void dismissProgressDialog()
    {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    public void billingFailedCallback()
    {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        if(sdkVersion >= 19)
        {
            SetImmersiveModeFlag();
            SetSystemVisibilityChangeListener();
        }

        // Unity gets only the plain "purchaseFailedCallback" string, with no pay code.
        UnityPlayer.UnitySendMessage("__dispatcher", "dispatch", "purchaseFailedCallback");
    }

    /**
     * Maps the pay code back to a Unity product id, price and diamond count. Example: "006" gives
     * purchase_diamonds_3, price 15, 415 diamonds. An unknown code is logged and returns without
     * telling Unity or the stats call.
     */
    public void billingSucceed(String paycode)
    {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        if(sdkVersion >= 19)
        {
            SetImmersiveModeFlag();
            SetSystemVisibilityChangeListener();
        }

        String pId;
        int price;
        int diamonds;

        if (paycode.compareToIgnoreCase(PAYCODE_2) == 0)
        {
            pId = "purchase_diamonds_0";
            price = 2;
            diamonds = 45;
        }
        else if (paycode.compareToIgnoreCase(PAYCODE_6) == 0)
        {
            pId = "purchase_diamonds_1";
            price = 6;
            diamonds = 140;
        }
        else if (paycode.compareToIgnoreCase(PAYCODE_10) == 0)
        {
            pId = "purchase_diamonds_2";
            price = 10;
            diamonds = 270;
        }
        else if (paycode.compareToIgnoreCase(PAYCODE_15) == 0)
        {
            pId = "purchase_diamonds_3";
            price = 15;
            diamonds = 415;
        }
        else if (paycode.compareToIgnoreCase(PAYCODE_20) == 0)
        {
            pId = "purchase_diamonds_4";
            price = 20;
            diamonds = 560;
        }
        else if (paycode.compareToIgnoreCase(PAYCODE_30) == 0)
        {
            pId = "purchase_diamonds_5";
            price = 30;
            diamonds = 900;
        }
        else
        {
            LOGE( "Unsuppoted payCode, please make a check, payCode=" + paycode );
            return;
        }

        // Records price and diamond count with QHStatDo before Unity gets
        // "purchaseSucceedCallback|" followed by the product id.
        QHStatDo.pay(price, diamonds, 5);
        UnityPlayer.UnitySendMessage("__dispatcher", "dispatch", "purchaseSucceedCallback|" + pId );
    }

    /**
     * Only the last character of propId is parsed as the index. "purchase_diamonds_3" gives 3,
     * which orders PAYCODE_15. "x_12" gives 2, and indexes 6 to 9 hit the default log. A non-digit
     * last character makes parseInt throw, and an empty string makes substring throw.
     */
    public void payPropsInMainThread( String propId )
    {
		int productIndex = Integer.parseInt( propId.substring(propId.length() - 1) );
        LOGD( "paramInt=" + productIndex );
        switch( productIndex )
        {
            case 0: order(PAYCODE_2); break;
            case 1: order(PAYCODE_6); break;
            case 2: order(PAYCODE_10); break;
            case 3: order(PAYCODE_15); break;
            case 4: order(PAYCODE_20); break;
            case 5: order(PAYCODE_30); break;
            default:
                LOGE( "Unsupported bill, paramInt=" + productIndex );
        }
    }

    /**
     * Does not charge directly; it posts a BEGIN_CHARGE message carrying propId to iapHandler, so
     * handling runs on the looper that handler was created on.
     */
    public void PayProps( String propId )
    {
        Message msg = iapHandler.obtainMessage(IAPHandler.BEGIN_CHARGE);
        msg.obj = propId;
        msg.sendToTarget();
    }

    /**
     * Posts a QUIT_GAME message to iapHandler.
     */
    public void quitGame( String desc )
    {
        Message msg = iapHandler.obtainMessage(IAPHandler.QUIT_GAME);
        msg.sendToTarget();
    }

    public static final String TAG = "OnTheRun";
    public static final String advertisingId = "Player";

    /**
     * Static flags shared by the static Unity entry points: interOnTop decides unityBackPressed,
     * and isInGame is set by unitySetIngame.
     */
    protected static boolean interOnTop = false;
    protected static boolean isInGame = false;

    protected static long bootTime = 0;
}
