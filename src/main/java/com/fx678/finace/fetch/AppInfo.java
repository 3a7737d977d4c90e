/*
 * Reads this app's package facts through the PackageManager: meta-data by name for any given
 * context, and the version and package name through the application context.
 */
package com.fx678.finace.fetch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fx678.finace.MyApplication;

/** This app's manifest facts: its meta-data, package name and version. */
public class AppInfo
{
	/**
	 * Taken when an AppInfo is created, so instances must be made after MyApplication.onCreate has
	 * stored the context.
	 */
	private final Context	context	= MyApplication.getContext();
	
	public static String getMetaData( Context context, String name )
	{
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo( context.getPackageName(),
					PackageManager.GET_META_DATA );
			return info.metaData == null ? null : String.valueOf( info.metaData.get( name ) );
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}
	
	private PackageInfo packageInfo()
	{
		try
		{
			return context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The checked lookup failure is rethrown as an unchecked IllegalStateException, so
			// callers get no default version.
			throw new IllegalStateException( e );
		}
	}
	
	public int getVersionCode()
	{
		return packageInfo().versionCode;
	}
	
	public String getVersionName()
	{
		return packageInfo().versionName;
	}
	
	public String getPackageName()
	{
		return context.getPackageName();
	}
}
