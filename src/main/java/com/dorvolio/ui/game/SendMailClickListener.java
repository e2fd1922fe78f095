/*
 * Validates the popup's fields, reports the first empty one, and otherwise sends, empties the
 * fields and closes the popup. Reply and forward popups pass their MailScreen; the one-argument
 * constructor leaves screen null, and the send then goes through MainController.instance.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

/**
 * Sends the reply or forward popup, or the compose popup opened outside the mail category (no
 * screen), as code 80 with recipient, title and content.
 */
final class SendMailClickListener implements View.OnClickListener {
    final MailScreen screen;
    private final PopupPanel page;

    SendMailClickListener(MailScreen screen, PopupPanel page) {
        this.screen = screen;
        this.page = page;
    }

    SendMailClickListener(PopupPanel page) {
        this(null, page);
    }

    @Override
    public final void onClick(View view) {
        String targetUser = ((EditText) page.findView(R.id.txt_user))
                .getText().toString().trim();
        String emailTitle = ((EditText) page.findView(R.id.txt_title))
                .getText().toString().trim();
        String emailContent = ((EditText) page
                .findView(R.id.txt_content)).getText().toString()
                .trim();
        // Only the first gap is reported: with all three fields empty, the user sees just the
        // missing-recipient message.
        if (targetUser.equals("")) {
            MainController.instance.showMessageRes(R.string.ico_noti_user_lost);
        } else if (emailTitle.equals("")) {
            MainController.instance.showMessageRes(R.string.ico_noti_title_lost);
        } else if (emailContent.equals("")) {
            MainController.instance.showMessageRes(R.string.ico_noti_content_lost);
        } else {
            // Uses the same keys 20, 73 and 79 that MailScreen reads and DraftSaveDismissListener
            // writes.
            Packet request = new Packet((short) 80);
            request.putString((short) 20, targetUser);
            request.putString((short) 73, emailTitle);
            request.putString((short) 79, emailContent);
            (screen != null ? screen.client : MainController.instance).sendRequest(request);
            ((EditText) page.findView(R.id.txt_user)).setText("");
            ((EditText) page.findView(R.id.txt_title)).setText("");
            ((EditText) page.findView(R.id.txt_content)).setText("");
            // Clearing before dismissing means a DraftSaveDismissListener on this popup sees only
            // empty fields and saves no draft.
            page.dismiss();
        }
    }
}
