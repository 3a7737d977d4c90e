package com.fx678.finace.fetch;

/** Loads the push server's address (system properties push.host / push.port) that UdpClient uses. */
public class AppBootstrap
{
	public static String pushHost = "wenmarketudp.example";
	public static int pushPort = 9527;

	public static void init()
	{
		pushHost = System.getProperty( "push.host", "wenmarketudp.example" );
		pushPort = Integer.parseInt( System.getProperty( "push.port", "9527" ) );
	}
}
