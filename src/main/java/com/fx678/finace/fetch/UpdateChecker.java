package com.fx678.finace.fetch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fx678.finace.MyApplication;

import org.json.JSONObject;

/**
 * Asks the upgrade server whether a version newer than the one sent exists. Its answer:
 * {"update":true,"version":"1.0.2","url":"...apk","notes":"..."} or {"update":false}.
 */
public class UpdateChecker
{
	static final String	URL	= "http://m.news-portal.example/Upgrade.aspx?ver=HTYOUBT_ANDROID_V1.0.1";
	
	/**
	 * Checks off the UI thread. A newer version gives a dialog whose confirm opens its download URL
	 * in the browser; none gives the "latest" toast when showLatest is true. A failed check is only
	 * logged.
	 */
	public void checkUpdate2( final Activity activity, final boolean showLatest )
	{
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					final JSONObject answer = new JSONObject( new HttpFetcher().fetch( URL ) );
					activity.runOnUiThread( new Runnable()
					{
						@Override
						public void run()
						{
							showAnswer( activity, answer, showLatest );
						}
					} );
				}
				catch (Exception e)
				{
					MyApplication.logger.log( "update check failed: " + e );
				}
			}
		} ).start();
	}
	
	private void showAnswer( final Activity activity, JSONObject answer, boolean showLatest )
	{
		final String url = answer.optString( "url" );
		if (answer.optBoolean( "update" ))
		{
			new AlertDialog.Builder( activity ).setTitle( "发现新版本 V" + answer.optString( "version" ) )
					.setMessage( answer.optString( "notes" ) )
					.setPositiveButton( "立即更新", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							new WebNavigator().loadInBrowser( url, activity );
						}
					} )
					.setNegativeButton( "以后再说", null ).show();
		}
		else if (showLatest)
		{
			HttpFetcher.showMessage( activity, "已是最新版本" );
		}
	}
}
