/*
 * When the waiting dialog's wait times out, this drops the connection through the controller's
 * error path.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.MainController;

final class TimeoutRunnable implements Runnable {
	final WaitingDialog dialog;

	TimeoutRunnable(WaitingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// It runs only if the dialog is not dismissed first, because dismiss removes it from the
		// handler.
		MainController.instance.disconnectWithError();
	}

}
