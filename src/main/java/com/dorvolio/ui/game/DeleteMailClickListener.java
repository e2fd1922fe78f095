package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.popup.ConfirmDialog;

import vn.talribex.cothu.R;

/**
 * Opens the delete confirmation and closes the read popup right away. The confirmation decides
 * between deleting and refreshing.
 */
final class DeleteMailClickListener implements View.OnClickListener {
    final MailScreen screen;
	private final Mail mail;
	private final PopupPanel page;

	DeleteMailClickListener(MailScreen screen, Mail mail, PopupPanel page) {
		this.screen = screen;
		this.mail = mail;
		this.page = page;
	}
	
	@Override
	public final void onClick(View view) {
		ConfirmDialog dialog = new ConfirmDialog();
        dialog.showWithResIds(R.string.ico_noti_delete_email_check, new DeleteMailRunnable(screen, mail), R.string.ico_agree, new RefreshRunnable(screen), R.string.ico_cancel);
        dialog.display();
        page.dismiss();
	}
}
