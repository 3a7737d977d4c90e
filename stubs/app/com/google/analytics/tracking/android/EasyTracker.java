/*
 * Stand-in for Google Analytics v2's EasyTracker (the analytics service is not rebuilt): it only
 * writes the activity starts and stops to the log, so that the app's calls run.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker
{
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance()
	{
		return INSTANCE;
	}

	public void activityStart( Activity activity )
	{
		Log.d( "EasyTracker", "start " + activity.getClass().getSimpleName() );
	}

	public void activityStop( Activity activity )
	{
		Log.d( "EasyTracker", "stop " + activity.getClass().getSimpleName() );
	}
}
