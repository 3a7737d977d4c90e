/*
 * Stand-in for the UDP flash-news push server (wenmarketudp.example): any datagram registers its
 * sender; a newly registered client is sent each flash-news item of push.json, one JSON object per
 * datagram, in the file's order.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.HashSet;
import java.util.Set;

public class PushStub
{
	private static DatagramSocket socket;
	private static final Set<SocketAddress> clients = new HashSet<SocketAddress>();

	public static synchronized void start( int port )
	{
		if( socket != null )
			return;
		try
		{
			socket = new DatagramSocket( port, InetAddress.getByName( "127.0.0.1" ) );
		}
		catch( IOException e )
		{
			throw new IllegalStateException( "push stub cannot bind port " + port, e );
		}
		Thread t = new Thread( new Runnable()
		{
			public void run()
			{
				byte[] buf = new byte[ 2048 ];
				while( true )
				{
					try
					{
						DatagramPacket in = new DatagramPacket( buf, buf.length );
						socket.receive( in );
						SocketAddress client = in.getSocketAddress();
						if( !clients.add( client ) )
							continue;
						for( JsonElement item : new JsonParser().parse( StubServers.data( "push.json" ) ).getAsJsonArray() )
						{
							byte[] out = item.toString().getBytes( "UTF-8" );
							socket.send( new DatagramPacket( out, out.length, client ) );
						}
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
				}
			}
		}, "PushStub" );
		t.setDaemon( true );
		t.start();
	}
}
