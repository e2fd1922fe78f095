/*
 * Shows the waiting dialog's window when the handler runs it.
 */
package com.dorvolio.ui.game;

final class ShowMessageRunnable implements Runnable {
	final WaitingDialog dialog;

	ShowMessageRunnable(WaitingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.showWindow();
	}

}
