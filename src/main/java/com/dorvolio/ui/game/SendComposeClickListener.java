/*
 * Send button of the compose page ("10"): reads the three fields from the screen's view, stops at
 * the first empty one with a message, and otherwise sends packet 80 through sendAndRefresh. The
 * fields are not cleared here; MailScreen clears them when an 80 reply carries 0 in field 100.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

final class SendComposeClickListener implements View.OnClickListener {
    final MailScreen screen;

    SendComposeClickListener(MailScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        String targetUser = ((EditText) screen.view
                .findViewById(R.id.mail_contact)).getText()
                .toString().trim();
        String emailTitle = ((EditText) screen.view
                .findViewById(R.id.mail_title)).getText()
                .toString().trim();
        String emailContent = ((EditText) screen.view
                .findViewById(R.id.mail_content)).getText()
                .toString().trim();
        
        // Checked in order recipient, title, content: with recipient "bob" and an empty title and
        // content, only the missing-title message appears.
        if (targetUser.equals("")) {
            MainController.instance.showMessageRes(R.string.ico_noti_user_lost);
        } else if (emailTitle.equals("")) {
            MainController.instance.showMessageRes(R.string.ico_noti_title_lost);
        } else if (emailContent.equals("")) {
            MainController.instance.showMessageRes(R.string.ico_noti_content_lost);
        } else {
            Packet request = new Packet((short) 80);
            request.putString((short) 20, targetUser);
            request.putString((short) 73, emailTitle);
            request.putString((short) 79, emailContent);
            screen.client.sendAndRefresh(request);
        }
    }
}
