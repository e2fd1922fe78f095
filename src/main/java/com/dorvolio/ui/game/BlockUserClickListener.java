package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.emoticon.ChatEmotionManager;

import vn.talribex.cothu.R;

/**
 * Each click passes the popup's user field and the shared friend list to
 * CategoryScreen.showFriendListPopup.
 */
final class BlockUserClickListener
        implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        CategoryScreen.showFriendListPopup(ChatEmotionManager.friendList, (EditText)popup.findView(R.id.txt_user));
    }

    private final PopupPanel popup;

    BlockUserClickListener(PopupPanel popuppanel)
    {
        popup = popuppanel;
    }
}
