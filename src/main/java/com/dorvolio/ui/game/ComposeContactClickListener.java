/*
 * MailScreen.send installs this on the compose page's contact button for the "10" page type. Each
 * click looks up mail_contact in the screen's current view and hands it, with the shared friend
 * list, to CategoryScreen's popup.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.ui.emoticon.ChatEmotionManager;

import vn.talribex.cothu.R;

/**
 * Fills the compose page's contact box through CategoryScreen.showFriendListPopup, using
 * ChatEmotionManager.friendList.
 */
final class ComposeContactClickListener implements View.OnClickListener {
    final MailScreen screen;

    ComposeContactClickListener(MailScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        CategoryScreen.showFriendListPopup(ChatEmotionManager
                .friendList, (EditText) screen.view
                .findViewById(R.id.mail_contact));
    }
}
