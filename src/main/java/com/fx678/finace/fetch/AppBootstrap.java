package com.fx678.finace.fetch;

/** Loads the push server's address (system properties push.host / push.port) that UdpClient uses. */
public class AppBootstrap
{
	public static String pushHost;
	public static int pushPort;

	public static void init()
	{
		pushHost = System.getProperty( "push.host", "wenmarketudp.example" );
		pushPort = Integer.getInteger( "push.port", 9527 );
	}
}
