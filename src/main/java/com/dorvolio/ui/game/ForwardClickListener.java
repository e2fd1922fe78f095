/*
 * Turns a read popup into a forward: the read popup closes and pop_sendmail opens with an empty
 * recipient and the mail's title and content copied in. The new popup shares its contact, send and
 * dismiss handlers with the reply and draft popups, so closing it without sending keeps the text
 * as a draft.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.emoticon.ChatEmotionManager;

import vn.talribex.cothu.R;

final class ForwardClickListener implements View.OnClickListener {
    final MailScreen screen;
    private final PopupPanel page;
    private final Mail mail;

    ForwardClickListener(MailScreen screen, PopupPanel page, Mail mail) {
        this.screen = screen;
        this.page = page;
        this.mail = mail;
    }

    @Override
    public final void onClick(View view) {
        page.dismiss();
        PopupPanel page2 = new PopupPanel(R.layout.pop_sendmail);
        page2.withDismissOnTouch();

        ((TextView) page2.findView(R.id.title_of_tab_page))
                .setText(R.string.ico_label_repmail);
        ((EditText) page2.findView(R.id.txt_user))
                .setText("");
        ((EditText) page2.findView(R.id.txt_title))
                .setText(mail.title);
        ((EditText) page2.findView(R.id.txt_content))
                .setText(mail.content);

        // inputField is static and shared; this points it at the new recipient box, replacing
        // whatever page or popup set it before.
        ChatEmotionManager.inputField = ((EditText) page2.findView(R.id.txt_user));
        page2.findView(R.id.btn_contact).setOnClickListener(
                new ContactPickerClickListener(screen, page2));
        page2.findView(R.id.btn_send).setOnClickListener(
                new SendMailClickListener(screen, page2));
        page2.initPopup();
        page2.setDismissListener(new DraftSaveDismissListener(screen, page2));
    }
}
