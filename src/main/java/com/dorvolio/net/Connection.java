/*
 * Owns one client TCP link to a game server and the API the app uses for it. connect() starts a
 * ConnectThread from the current host, or the default host on port 6677; that thread fills socket,
 * input, output and reader, and walks nextHost on failure. send() allows one write per
 * SENT_INTERVAL ms: a packet sent too soon is queued, and a FlushTask posted to the Handler later
 * sends the queue as a chain. PingTask re-runs ping(), which sends a keepalive once PING_INTERVAL
 * ms pass without traffic. notifyClosed and notifyError close first, then tell the listener.
 */
package com.dorvolio.net;

import android.os.Handler;

import com.dorvolio.animation.DataBuffer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class Connection {
	Socket socket;
	InputStream input;
	OutputStream output;
	ConnectionListener listener;
	boolean connected = false;
	public int timeout = 10000;
	Vector<Packet> pendingPackets = new Vector<Packet>( );
	long lastSendTime = 0;
	private boolean pingEnabled = false;
	private ArrayList<HostAddress> hosts;
	private String hostListUrl = "http://gameserver.example/ips.txt";
	private HostAddress defaultHost;
	HostAddress currentHost;
	ReaderThread reader;
	/**
	 * Handler() binds to the looper of the thread constructing the Connection, so FlushTask and
	 * PingTask run on that thread.
	 */
	Handler handler = new Handler( );
	private ConnectThread connector;

	public Connection( ConnectionListener listener, String host ) {
		defaultHost = new HostAddress( host, (byte) 0 );
		this.listener = listener;
	}

	/**
	 * Reads the whole body, splits it on newlines and parses each line as host:port. Any failure,
	 * network or a malformed line, is swallowed and keeps only the lines parsed so far, so the
	 * list may be empty.
	 */
	private static ArrayList<HostAddress> fetchHosts( String url ) {
		ArrayList<HostAddress> result = new ArrayList<HostAddress>( );

		try {
			InputStream input = new URL( url ).openStream( );
			DataBuffer buf = new DataBuffer( input );
			input.close( );
			String[ ] temps = new String( buf.toArray( ) ).split( "\n" );

			for( int i = 0; i < temps.length; i++ ) {
				result.add( new HostAddress( temps[ i ] ) );
			}

		} catch( Exception e ) {
		}
		return result;
	}

	final synchronized void ping( ) {
		if( !pingEnabled ) return;

		Logger.debug( "ping" );

		// Any send resets lastSendTime and so postpones the ping. Example: if the last send was
		// 4000 ms ago, nothing is sent and the next check is scheduled in 6000 ms.
		if( System.currentTimeMillis( ) - this.lastSendTime >= PING_INTERVAL ) {
			send( new Packet((short) 240 ) );
			PingTask ping = new PingTask( this );
			handler.postDelayed( ping, PING_INTERVAL );
		} else {
			PingTask ping = new PingTask( this );
			handler.postDelayed( ping, PING_INTERVAL - ( System.currentTimeMillis( ) - this.lastSendTime ) );
		}
	}

	public final HostAddress nextHost( HostAddress host ) {
		if( hosts == null ) {
			hosts = fetchHosts( hostListUrl );
		}

		// HostAddress does not override equals, so indexOf matches by identity. A host not in the
		// list gives index 0; the last host, or an empty list, gives null.
		int index = hosts.indexOf( host ) + 1;
		Logger.debug( index + ">>>" + hosts.size( ) );

		if( index > hosts.size( ) - 1 ) {
			return null;
		}

		Logger.debug( "" + hosts.get( index ) + "" );
		return hosts.get( index );
	}

	/**
	 * Returns true only if already connected; otherwise the attempt runs asynchronously and its
	 * outcome arrives through the listener.
	 */
	public final synchronized boolean connect( ) {
		if( currentHost == null ) {
			currentHost = defaultHost;
		}

		if( connected ) {
			return true;
		}

		connector = new ConnectThread( this );
		connector.start( );

		return false;
	}

	/**
	 * send packet and return whether the method send or pending the packet
	 */
	public final synchronized boolean send( Packet packet ) {
		// Example: if the last send was 200 ms ago, the packet is queued and a FlushTask runs in
		// 400 ms; contains() keeps the same Packet object from being queued twice.
		if( System.currentTimeMillis( ) - lastSendTime >= SENT_INTERVAL ) {
			try {
				byte[ ] bytes = packet.toBytes( );
				output.write( bytes );
				output.flush( );
				Logger.debug( "SEND:" + packet );
			} catch( Exception e ) {
				e.printStackTrace( );
				notifyError( );
			}

			// Updated even when the write failed, so the interval also spaces out retries.
			lastSendTime = System.currentTimeMillis( );

			return true;
		}

		if( !pendingPackets.contains( packet ) ) {
			pendingPackets.add( packet );
		}

		FlushTask ping = new FlushTask( this );
		handler.postDelayed( ping, SENT_INTERVAL - ( System.currentTimeMillis( ) - lastSendTime ) );
		return false;
	}

	public final synchronized boolean sendAll( List<Packet> packets ) {
		if( packets.size( ) == 0 ) return false;

		// Links each packet to the following one through next and hands only the head to send(),
		// then unlinks them.
		for( int i = 0; i < packets.size( ) - 1; i++ ) {
			packets.get( i ).next = packets.get( i + 1 );
		}

		boolean sent = send( packets.get( 0 ) );
		for( int i = 0; i < packets.size( ) - 1; i++ ) {
			packets.get( i ).next = null;
		}
		return sent;
	}

	public final synchronized void close( ) {
		Logger.logStackTrace( ">>>>>>>>>>>>>>>>>>> Close socket" );
		// These Packet fields are static, so resetting them affects every Connection.
		Packet.sequence = 0;
		Packet.encryptionState = 0; // a new connection starts with the key handshake in clear
		connected = false;
		pingEnabled = false;

		if( connector != null ) {
			connector.cancel( );
			connector = null;
		}

		// socket is null when no connection was made or it was already closed, so only the flags
		// and connector are reset.
		if( socket == null ) return;

		Logger.debug( "Socket closed: " + this.socket.getPort( ) );

		// The reader is stopped before the streams close, so the read failure this causes is not
		// reported as an error.
		if( reader != null ) {
			reader.stopReading( );
			reader = null;
		}

		try {
			input.close( );
			input = null;
		} catch( Exception e ) {
		}

		try {
			output.close( );
			output = null;
		} catch( Exception e ) {
		}

		try {
			socket.close( );
			socket = null;
		} catch( Exception e ) {
		}
		
	}

	/**
	 * Closes and forgets the current host, so the next connect starts from the default host.
	 */
	public final synchronized void reset( ) {
		close( );
		currentHost = null;
	}

	public final void stopPing( ) {
		this.pingEnabled = false;
	}

	public final void startPing( ) {
		this.pingEnabled = true;

		ping( );
	}

	public final synchronized void notifyConnected( ) {
		connected = true;
		listener.onConnected( );
	}

	public final synchronized void notifyClosed( ) {
		close( );
		listener.onClosed( );
	}

	public final synchronized void notifyError( ) {
		close( );
		listener.onError( );
	}

	/**
	 * Minimum gap in ms between writes; PING_INTERVAL is the idle time in ms before a keepalive.
	 */
	final static int SENT_INTERVAL = 600;
	final static int PING_INTERVAL = 10000;
}
