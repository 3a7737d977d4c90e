package com.fx678.finace;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * The application: keeps its context for the classes that have none of their own (AppInfo), and
 * holds the app's two log channels.
 */
public class MyApplication extends Application
{
	public static final Logger	logger		= new Logger( "finance" );
	public static final Logger	eventLogger	= new Logger( "finance-event" );
	private static Context		context;
	
	public static class Logger
	{
		private final String	tag;
		
		Logger( String tag )
		{
			this.tag = tag;
		}
		
		public void log( String message )
		{
			Log.i( tag, message );
		}
	}
	
	public static Context getContext()
	{
		return context;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		context = getApplicationContext();
	}
}
