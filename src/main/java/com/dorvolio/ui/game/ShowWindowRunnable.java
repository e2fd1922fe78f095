package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;

final class ShowWindowRunnable implements Runnable {

	final BoardState host;

	ShowWindowRunnable(BoardState state) {
		this.host = state;
	}

	public final void run() {
		Packet packet = new Packet((short) 505);
		host.sendAndRefresh(packet);
	}
}
