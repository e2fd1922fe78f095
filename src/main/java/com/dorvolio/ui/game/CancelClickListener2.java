package com.dorvolio.ui.game;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
	final WaitingDialog dialog;

	CancelClickListener2(WaitingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.hide(true);
	}
}
