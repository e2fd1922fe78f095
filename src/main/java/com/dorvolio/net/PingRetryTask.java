package com.dorvolio.net;

final class PingRetryTask implements Runnable {
	final Connection owner;

	PingRetryTask( Connection owner ) {
		this.owner = owner;
	}

	public final void run( ) {
		owner.ping( );
	}
}
