/*
 * Runnable that sends a bare packet of type 505 through the host board state's sendAndRefresh.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;

final class ResignRunnable implements Runnable {

	final BoardState host;

	ResignRunnable(BoardState state) {
		this.host = state;
	}

	public final void run() {
		Packet packet = new Packet((short) 505);
		host.sendAndRefresh(packet);
	}
}
