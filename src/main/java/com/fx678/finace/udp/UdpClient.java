package com.fx678.finace.udp;

import com.fx678.finace.callback.UdpListener;
import com.fx678.finace.fetch.AppBootstrap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Registers with the push server from a background thread and hands the text of each datagram to
 * the listener. host, port and register override the defaults loaded by AppBootstrap when not null.
 */
public class UdpClient
{
	private final String host;
	private final Integer port;
	private final String register;
	private final UdpListener listener;
	private volatile boolean running;
	private DatagramSocket socket;
	private Thread thread;

	public UdpClient( String host, UdpListener listener, Integer port, String register )
	{
		this.host = host;
		this.listener = listener;
		this.port = port;
		this.register = register;
	}

	public synchronized void start()
	{
		if( running )
			return;
		running = true;
		final String h = host != null ? host : AppBootstrap.pushHost;
		final int p = port != null ? port : AppBootstrap.pushPort;
		final byte[] reg = ( register != null ? register : "register" ).getBytes();
		thread = new Thread( new Runnable()
		{
			public void run()
			{
				byte[] buf = new byte[ 8192 ];
				try
				{
					DatagramPacket hello = new DatagramPacket( reg, reg.length, InetAddress.getByName( h ), p );
					synchronized( UdpClient.this )
					{
						if( !running )
							return;
						socket = new DatagramSocket();
					}
					// Registers again whenever the server stays quiet, so it keeps this client.
					socket.setSoTimeout( 30000 );
					socket.send( hello );
					while( running )
					{
						DatagramPacket packet = new DatagramPacket( buf, buf.length );
						try
						{
							socket.receive( packet );
						}
						catch( SocketTimeoutException e )
						{
							socket.send( hello );
							continue;
						}
						listener.onUdpMessage( new String( packet.getData(), 0, packet.getLength(), "UTF-8" ) );
					}
				}
				catch( IOException e )
				{
					if( running )
						e.printStackTrace();
				}
			}
		}, "UdpClient" );
		thread.setDaemon( true );
		thread.start();
	}

	public synchronized void stop()
	{
		running = false;
		if( socket != null )
			socket.close();
		if( thread != null )
			thread.interrupt();
	}
}
