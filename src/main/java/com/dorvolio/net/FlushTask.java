package com.dorvolio.net;

final class FlushTask implements Runnable {
	final Connection owner;

	FlushTask( Connection owner ) {
		this.owner = owner;
	}

	public void run() {
		if( owner.sendAll( owner.pendingPackets ) ) {
			owner.lastSendTime = System.currentTimeMillis( );
			owner.pendingPackets.clear( );
		}
	}
}
