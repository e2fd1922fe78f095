package com.dorvolio.ui.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.emoticon.Friend;
import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.emoticon.Whisper;

import vn.talribex.cothu.R;

/**
 * Opens the chat with the tapped whisper's sender. Built with an input field instead of a chat
 * tab, it is the friend picker: it copies the tapped friend's name into the input field and
 * closes the picker popup.
 */
final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final ChatTab owner;
    private final ListView listView;
    private final EditText input;
    private final PopupPanel popup;

	FriendItemClickListener(ChatTab pOwner, ListView pListView) {
        this.owner = pOwner;
		this.listView = pListView;
		this.input = null;
		this.popup = null;
	}

    FriendItemClickListener(ListView listview, EditText edittext, PopupPanel popuppanel)
    {
        owner = null;
        listView = listview;
        input = edittext;
        popup = popuppanel;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (owner == null) {
			// The list's adapter must be a FindFriendAdapter, or this cast throws ClassCastException.
			Friend friend = ((FindFriendAdapter) listView.getAdapter()).getFriend(position);
			input.setText(friend.name);
			popup.dismiss();
			return;
		}
		// position indexes the WhisperListAdapter directly, and the clicked whisper's sender
		// becomes the partner.
		Whisper o = ((WhisperListAdapter) this.listView.getAdapter()).getMessage(position);
		ChatEmotionManager.lastWhisperUser = o.sender;
        // Add the chat tab if it is not shown yet
        if (this.owner.host.pagerAdapter.getCount() < 4) {
			final ChatTab item = new ChatTab(this.owner.host, "13", R.string.trochuyen, R.layout.cc_current_chat);
			this.owner.host.pagerAdapter.pages.add(2, item);
			this.owner.host.pagerAdapter.notifyDataSetChanged();
			this.owner.host.tabIndicator.notifyDataSetChanged();
			// send binds the new tab's views and loads this partner's messages.
			item.send();
		}
		// Setting the adapter again makes the pager rebuild its pages before moving to index 2.
		this.owner.host.pager.setAdapter(this.owner.host.pagerAdapter);
		this.owner.host.pager.setCurrentItem(2, true);
		this.owner.host.tabIndicator.setCurrentTitle(ChatEmotionManager.lastWhisperUser);
	}
}
