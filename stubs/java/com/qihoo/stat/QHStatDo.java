package com.qihoo.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the stats SDK: it logs what it is given instead of reporting it.
 */
public class QHStatDo
{
	static final String TAG = "QHStatDo";

	public static void init(Context context)
	{
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void pay(int price, int amount, int channel)
	{
		Log.i(TAG, "pay price=" + price + " amount=" + amount + " channel=" + channel);
	}
}
