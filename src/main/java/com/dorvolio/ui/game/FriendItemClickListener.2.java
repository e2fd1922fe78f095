package com.dorvolio.ui.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.emoticon.BlockedEntry;

/**
 * Copies the tapped friend's name into the input field and closes the picker popup.
 */
final class FriendItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The list's adapter must be a FindFriendAdapter, or this cast throws ClassCastException.
        BlockedEntry blockedentry = ((FindFriendAdapter)list.getAdapter()).getFriend(i);
        input.setText(blockedentry.name);
        popup.dismiss();
    }

    private final ListView list;
    private final EditText input;
    private final PopupPanel popup;

    FriendItemClickListener(ListView listview, EditText edittext, PopupPanel popuppanel)
    {
        list = listview;
        input = edittext;
        popup = popuppanel;
    }
}
