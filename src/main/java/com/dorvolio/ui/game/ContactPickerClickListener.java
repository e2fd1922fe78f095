/*
 * ForwardClickListener, ReplyClickListener and MailScreen.showDraft attach this to a pop_sendmail
 * popup's contact button. The txt_user field is looked up in that popup on each click rather than
 * when the listener is built.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.emoticon.ChatEmotionManager;

import vn.talribex.cothu.R;

/**
 * Fills the reply, forward or draft popup's recipient box through
 * CategoryScreen.showFriendListPopup, using ChatEmotionManager.friendList.
 */
final class ContactPickerClickListener implements View.OnClickListener {
    final MailScreen screen;
    private final PopupPanel page;

    ContactPickerClickListener(MailScreen screen, PopupPanel page) {
        this.screen = screen;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        CategoryScreen.showFriendListPopup(
                ChatEmotionManager.friendList, (EditText) page
                        .findView(R.id.txt_user));
    }
}
