/*
 * Sends the login screen's pending username through the controller as a chat message when its view
 * is clicked.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.MainController;

final class CopyClickListener implements android.view.View.OnClickListener {

	final HomeScreen dialog;

	CopyClickListener(HomeScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// This reads a static field, so it sends the last name typed on the login or register
		// form, which may be empty.
		MainController.instance.sendChatMessage(LoginScreen.pendingUsername);
	}
}
