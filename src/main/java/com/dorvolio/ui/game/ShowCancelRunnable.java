/*
 * Shows the waiting dialog's cancel button after the delay posted by WaitingDialog.show.
 */
package com.dorvolio.ui.game;

import android.view.View;

final class ShowCancelRunnable implements Runnable {
	final WaitingDialog dialog;

	ShowCancelRunnable(WaitingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// WaitingDialog.dismiss removes this runnable and hides the button again.
		dialog.cancelButton.setVisibility(View.VISIBLE);
	}
}
