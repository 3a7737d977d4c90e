package com.fx678.finace.fetch;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Keeps the display size, read once from the first activity that asks. */
public class AppInitializer
{
	private static DisplayMetrics	metrics;
	
	public static void initialize( Activity activity )
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics( dm );
		metrics = dm;
	}
	
	/** The screen height in px. */
	public static float getScreenHeight( Activity activity )
	{
		if (metrics == null)
		{
			initialize( activity );
		}
		return metrics.heightPixels;
	}
}
