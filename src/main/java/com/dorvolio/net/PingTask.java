/*
 * Handler callback re-running Connection.ping, which posts a new PingTask each time.
 */
package com.dorvolio.net;

final class PingTask implements Runnable {
	final Connection owner;

	PingTask( Connection owner ) {
		this.owner = owner;
	}

	public final void run( ) {
		owner.ping( );
	}
}
