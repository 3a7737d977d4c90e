package com.fx678.finace.activitys;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools
{
	/** Now, formatted with the given pattern. */
	public static String getCurrentDate( String pattern )
	{
		return new SimpleDateFormat( pattern ).format( new Date() );
	}
}
