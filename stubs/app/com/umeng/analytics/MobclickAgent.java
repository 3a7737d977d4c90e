/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (the analytics service is not rebuilt):
 * it only writes what the app reports to the log, so that the app's calls run.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent
{
	private static final String TAG = "MobclickAgent";

	public static void onEvent( Context context, String eventId )
	{
		Log.d( TAG, "event " + eventId );
	}

	public static void onPause( Context context )
	{
		Log.d( TAG, "pause " + context.getClass().getSimpleName() );
	}

	public static void onResume( Context context )
	{
		Log.d( TAG, "resume " + context.getClass().getSimpleName() );
	}
}
