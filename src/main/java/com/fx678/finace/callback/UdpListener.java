package com.fx678.finace.callback;

/** Receives the text of each datagram that the push server sends. */
public interface UdpListener
{
	void onUdpMessage( String message );
}
