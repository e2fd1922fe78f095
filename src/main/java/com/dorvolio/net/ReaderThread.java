/*
 * Reads packets from the owner's input in a loop and hands each to the listener. It ends when
 * stopReading is called or a read fails with anything other than a timeout.
 */
package com.dorvolio.net;

import java.net.SocketTimeoutException;

final class ReaderThread extends Thread {
	final Connection owner;
	/**
	 * Volatile because close() clears it from another thread while this loop reads it.
	 */
	private volatile boolean running;

	ReaderThread(Connection conn) {
		this.owner = conn;
	}

	public final void stopReading( ) {
		running = false;
	}

	public final void run( ) {
		running = true;
        
		while(running) {
			try {
				Packet packet = new Packet( );
				packet.readFrom( owner.input );
				Logger.debug("RECV:" + packet);
				
                // Checked again after the blocking read so a packet arriving during close is not
                // delivered.
                if (running) owner.listener.onMessage(packet);
				
			} catch( SocketTimeoutException e ) {
				// no data within the read timeout; keep waiting
			} catch( Throwable e ) {
				// After stopReading, a failure caused by the closing stream is not reported.
				if (running) owner.notifyError( );
				e.printStackTrace( );
				break;
			}
		}

	}
}
