/*
 * Starts a chat with a user picked from the friend list. It stores the name as the shared partner
 * and inserts a conversation tab at pager position 2 when the pager has fewer than four pages. It
 * then switches to that page and sets the tab title to the partner.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.emoticon.ChatEmotionManager;

import vn.talribex.cothu.R;

final class ChatTargetListener implements FriendChatListener {
    final ChatTab owner;

    ChatTargetListener(ChatTab pOwner) {
        this.owner = pOwner;
    }

    @Override
    public void onChatNow(String username) {
        ChatEmotionManager.lastWhisperUser = username;
        // Add the chat tab if it is not shown yet
        if (this.owner.host.pagerAdapter.getCount() < 4) {
            final ChatTab item = new ChatTab(this.owner.host, "13", R.string.trochuyen, R.layout.cc_current_chat);
            this.owner.host.pagerAdapter.pages.add(2, item);
            this.owner.host.pagerAdapter.notifyDataSetChanged();
            this.owner.host.tabIndicator.notifyDataSetChanged();
        }
        this.owner.host.pager.setCurrentItem(2, true);
        this.owner.host.tabIndicator.setCurrentTitle(ChatEmotionManager.lastWhisperUser);
    }
}
