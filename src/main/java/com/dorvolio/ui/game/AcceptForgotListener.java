/*
 * Turns the forgot-password dialog's accept button into a recovery request. It reads and trims the
 * typed account name, and if it is empty it shows an input prompt; otherwise it stores the name in
 * LoginScreen's static recoveryUsername, switches the controller to connect mode 2 and closes the
 * dialog.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

final class AcceptForgotListener implements View.OnClickListener {
	final LoginScreen screen;
	private final PopupPanel regainDialog;

	AcceptForgotListener(LoginScreen screen, PopupPanel regainDialog) {
		this.screen = screen;
		this.regainDialog = regainDialog;
	}

	@Override
	public final void onClick(View v) {
		// Trimming first means input made only of spaces counts as empty and never starts a
		// request.
		String userName = ((EditText) regainDialog.findView(R.id.edt_username)).getText().toString().trim();
		if (userName.equals("")) {
			MainController.instance.showStringResMessage(R.string.msg_input_account);
		} else {
			// The name goes into a static field, so it outlives this listener and the dialog it
			// belongs to.
			LoginScreen.recoveryUsername = userName;
			MainController.instance.setConnectMode(2);
			regainDialog.dismiss();
		}
	}
}
