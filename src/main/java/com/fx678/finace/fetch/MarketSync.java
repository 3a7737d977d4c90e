package com.fx678.finace.fetch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fx678.finace.MyApplication;

/** Downloads the collectibles-market list (文玩市场) into the cache that WenMarketA reads. */
public class MarketSync
{
	static final String	URL	= "http://wenmarket.example/wenmarket/markets.json";
	
	/** Fetches the list off the UI thread and stores it in prefs "sp_wen_market"; a failed download stores nothing. */
	public void start( Activity activity )
	{
		final SharedPreferences prefs = activity.getSharedPreferences( "sp_wen_market", Context.MODE_MULTI_PROCESS );
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					prefs.edit().putString( "sp_key_wen_market", new HttpFetcher().fetch( URL ) ).commit();
				}
				catch (Exception e)
				{
					MyApplication.logger.log( "wen market download failed: " + e );
				}
			}
		} ).start();
	}
}
