/*
 * Offers static network-state and toast helpers, plus a fetch that returns the body of a GET as
 * text. fetch blocks until the response is read, so the callers shown here run it on background
 * threads.
 */
package com.fx678.finace.fetch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher
{
	public static boolean isNetworkAvailable( Context context )
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	public static void showMessage( Context context, String message )
	{
		Toast.makeText( context, message, Toast.LENGTH_SHORT ).show();
	}
	
	/** The body of a GET on url, as UTF-8 text; anything but HTTP 200 throws. */
	public String fetch( String url ) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection)new URL( url ).openConnection();
		// Connecting and reading each give up after 10 s and throw an IOException such as
		// SocketTimeoutException.
		conn.setConnectTimeout( 10000 );
		conn.setReadTimeout( 10000 );
		try
		{
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException( "HTTP " + conn.getResponseCode() + " for " + url );
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads up to 4 KB at a time until read returns -1 at the end of the stream.
			for (int n; (n = in.read( buffer )) > 0;)
			{
				out.write( buffer, 0, n );
			}
			return out.toString( "UTF-8" );
		}
		finally
		{
			// Runs both on success and on every throw, so the connection is released either way.
			conn.disconnect();
		}
	}
}
