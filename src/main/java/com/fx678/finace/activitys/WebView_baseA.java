/*
 * Runs a single activity that titles itself from the "web_title" extra and loads "web_url" into
 * its WebView.
 */
package com.fx678.finace.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.htyoubt.finance.R;

/** A web page inside the app: shows the "web_url" extra under the title "web_title". */
public class WebView_baseA extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.webview_base );
		( (TextView)findViewById( R.id.web_title ) ).setText( getIntent().getStringExtra( "web_title" ) );
		WebView webView = (WebView)findViewById( R.id.webview );
		// With a WebViewClient set, links followed on the page load in this WebView rather than in
		// an outside browser.
		webView.setWebViewClient( new WebViewClient() );
		webView.loadUrl( getIntent().getStringExtra( "web_url" ) );
	}
}
