/*
 * Delete handler for rows that a response 80 adds to the "8" page's list in MailScreen; nothing is
 * removed until the user confirms.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.popup.ConfirmDialog;

import vn.talribex.cothu.R;

final class DeleteItemListener implements MailDeleteListener {
    final MailScreen screen;

    DeleteItemListener(MailScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onDelete(MailListAdapter adapter, Mail mail) {
        ConfirmDialog confirm = new ConfirmDialog();
        // The delete runnable is passed with the agree label and the refresh runnable with cancel,
        // so cancelling still reloads the current page.
        confirm.showWithResIds(R.string.ico_noti_delete_email_check,
        		new DeleteMailRunnable(screen, mail),
        		R.string.ico_agree,
        		new RefreshRunnable(screen), 
        		R.string.ico_cancel);
        confirm.initPopup();
    }
}
