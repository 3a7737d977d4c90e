package com.fx678.finace.fetch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fx678.finace.activitys.WebView_baseA;

public class WebNavigator
{
	/** Shows url inside the app, in WebView_baseA titled title. */
	public void openWebPage( Activity activity, String url, String title )
	{
		Intent intent = new Intent( activity, WebView_baseA.class );
		intent.putExtra( "web_url", url );
		intent.putExtra( "web_title", title );
		activity.startActivity( intent );
	}
	
	/** Opens url in the browser. */
	public void loadInBrowser( String url, Activity activity )
	{
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
	}
}
