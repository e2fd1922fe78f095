/*
 * Closes the forgot-password dialog without reading its input or changing any login state.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;

final class CancelForgotListener implements View.OnClickListener {
	final LoginScreen screen;
	private final PopupPanel regainDialog;

	CancelForgotListener(LoginScreen screen, PopupPanel regainDialog) {
		this.screen = screen;
		this.regainDialog = regainDialog;
	}

	@Override
	public final void onClick(View v) {
		regainDialog.dismiss();
	}
}
