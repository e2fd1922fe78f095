/*
 * Click handler that hides the given WaitingDialog, passing true to hide.
 */
package com.dorvolio.ui.game;

import android.view.View;

final class WaitingCancelClickListener implements View.OnClickListener {
	final WaitingDialog dialog;

	WaitingCancelClickListener(WaitingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.hide(true);
	}
}
