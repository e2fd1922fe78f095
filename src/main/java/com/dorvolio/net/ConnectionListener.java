/*
 * Connection events, raised from ConnectThread, ReaderThread or a sender's thread.
 */
package com.dorvolio.net;

public interface ConnectionListener {
	public abstract void onConnected( );

	public abstract void onMessage( Packet packet );
	
	public abstract void onClosed( );
	
	public abstract void onError( );
}
