/*
 * Runnable that shows a fixed message through MainController.showNotify when run, so the message
 * can be posted for later display.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.MainController;

final class DelayedToast implements Runnable {

	private final String msg;
	final BoardState host;

	DelayedToast(BoardState state, String msg) {
		this.host = state;
		this.msg = msg;
	}

	public final void run() {
		MainController.instance.showNotify(msg, false);
	}
}
