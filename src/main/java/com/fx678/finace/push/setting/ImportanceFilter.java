/*
 * Reads the push settings one key at a time from a private SharedPreferences file, with no
 * caching. Each getter opens the prefs through the context and returns the stored value, or its
 * default when the key is absent.
 */
package com.fx678.finace.push.setting;

import android.content.Context;
import android.content.SharedPreferences;

/** The push settings (prefs "push_setting"); each default lets a normal item through. */
public class ImportanceFilter
{
	public static final String PREFS = "push_setting";

	private static SharedPreferences prefs( Context context )
	{
		return context.getSharedPreferences( PREFS, Context.MODE_PRIVATE );
	}

	public static String getSoundUri( Context context )
	{
		// Returns an empty string when no sound URI is stored.
		return prefs( context ).getString( "sound_uri", "" );
	}

	public static boolean isSoundEnabled( Context context )
	{
		return prefs( context ).getBoolean( "sound", true );
	}

	public static boolean isSilent( Context context )
	{
		// Silent and night mode default to off, while sound, notify and the three levels default
		// to on.
		return prefs( context ).getBoolean( "silent", false );
	}

	public static boolean isNotifyEnabled( Context context )
	{
		return prefs( context ).getBoolean( "notify", true );
	}

	public static boolean isLevel1Allowed( Context context )
	{
		return prefs( context ).getBoolean( "level1", true );
	}

	public static boolean isLevel2Allowed( Context context )
	{
		return prefs( context ).getBoolean( "level2", true );
	}

	public static boolean isLevel3Allowed( Context context )
	{
		return prefs( context ).getBoolean( "level3", true );
	}

	public static boolean isNightModeOn( Context context )
	{
		return prefs( context ).getBoolean( "night_mode", false );
	}
}
