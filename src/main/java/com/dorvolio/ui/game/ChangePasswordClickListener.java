/*
 * Reads the old password and two new-password entries from the popup. It rejects a mismatched or
 * invalid new password with a message, and otherwise sends a request packet through the profile
 * page's host and closes the popup.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

final class ChangePasswordClickListener implements android.view.View.OnClickListener {

	private final PopupPanel screen;
	final ProfilePage host;

	ChangePasswordClickListener(ProfilePage page, PopupPanel panel) {
		this.host = page;
		this.screen = panel;
	}

	@Override
	public final void onClick(View v) {
		String oldPass = ((EditText) screen.findView(R.id.edt_oldpass)).getText().toString();
		String newPass1 = ((EditText) screen.findView(R.id.edt_newpass1)).getText().toString();
		String newPass2 = ((EditText) screen.findView(R.id.edt_newpass2)).getText().toString();

		// This check runs first, so a mismatch shows its own message before the validity check
		// runs.
		if (!newPass1.equals(newPass2)) {
			MainController.instance.showMessageRes(R.string.msg_password_notdup);
			return;
		}

		if (!AppConfig.isValidUsername(newPass1)) {
			MainController.instance.showMessageRes(R.string.msg_account_validate);
			return;
		}

		// send change password request
		if (!oldPass.equals("") && newPass1.equals(newPass2) && !newPass1.equals("")) {
			Packet packet = new Packet((short) 9);
			packet.putString((short) 22, newPass1);
			// The old password is sent only as the output of AppConfig.md5, while the new one goes
			// out as typed.
			packet.putString((short) 21, AppConfig.md5(oldPass));
			host.host.sendAndRefresh(packet);
			screen.dismiss();
		}
	}
}
