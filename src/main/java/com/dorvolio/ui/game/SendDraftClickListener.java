/*
 * Send button of the draft popup opened by MailScreen.showDraft. It sends packet 80 only when
 * recipient, title and content are all non-empty; otherwise the click does nothing and shows no
 * message, unlike SendMailClickListener.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

final class SendDraftClickListener implements View.OnClickListener {
    final MailScreen screen;
    private final PopupPanel page;

    SendDraftClickListener(MailScreen screen, PopupPanel page) {
        this.screen = screen;
        this.page = page;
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
        if (!targetUser.equals("") && !emailTitle.equals("") && !emailContent.equals("")) {
            Packet request = new Packet((short) 80);
            request.putString((short) 20, targetUser);
            request.putString((short) 73, emailTitle);
            request.putString((short) 79, emailContent);
            screen.client.sendRequest(request);
            ((EditText) page.findView(R.id.txt_user)).setText("");
            ((EditText) page.findView(R.id.txt_title)).setText("");
            ((EditText) page.findView(R.id.txt_content)).setText("");
            // The fields are cleared first, so the DraftSaveDismissListener on this popup finds
            // all three empty and does not save the sent mail back as a draft.
            page.dismiss();
        }
    }
}
