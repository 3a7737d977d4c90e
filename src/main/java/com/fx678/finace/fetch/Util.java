package com.fx678.finace.fetch;

import android.content.Context;

public class Util
{
	/** Now, in Unix seconds, as text. */
	public static String currentUnixTime( Context context )
	{
		return String.valueOf( System.currentTimeMillis() / 1000 );
	}
	
	public static String identity( String text )
	{
		return text;
	}
}
