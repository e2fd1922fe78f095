package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.popup.ConfirmDialog;

import vn.talribex.cothu.R;

/**
 * Opens the delete confirmation and closes the read popup right away. The confirmation decides
 * between deleting and refreshing. A read popup opened outside the mail category (no screen)
 * sends the delete itself, and its cancel only dismisses the dialog.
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

	DeleteMailClickListener(Mail mail, PopupPanel page) {
		this(null, mail, page);
	}
	
	@Override
	public final void onClick(View view) {
		ConfirmDialog dialog = new ConfirmDialog();
        if (screen != null)
            dialog.showWithResIds(R.string.ico_noti_delete_email_check, new DeleteMailRunnable(screen, mail), R.string.ico_agree, new RefreshRunnable(screen), R.string.ico_cancel);
        else
            dialog.showWithResIds(R.string.ico_noti_delete_email_check, new SendRequestTask(mail, dialog), R.string.ico_agree, new DismissTask(dialog), R.string.ico_cancel);
        dialog.initPopup();
        page.dismiss();
	}
}
