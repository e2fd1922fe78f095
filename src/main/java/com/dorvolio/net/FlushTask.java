/*
 * Handler callback posted by send() that writes the queued packets as one chain, emptying the
 * queue only if they were written.
 */
package com.dorvolio.net;

final class FlushTask implements Runnable {
	final Connection owner;

	FlushTask( Connection owner ) {
		this.owner = owner;
	}

	public void run() {
		// as one step with send( ), so a packet queued meanwhile is not cleared unsent
		synchronized( owner ) {
			if( owner.sendAll( owner.pendingPackets ) ) {
				owner.lastSendTime = System.currentTimeMillis( );
				owner.pendingPackets.clear( );
			}
		}
	}
}
