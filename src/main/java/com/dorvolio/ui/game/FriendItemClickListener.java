package com.dorvolio.ui.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.emoticon.Whisper;

import vn.talribex.cothu.R;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final ChatTab owner;
    private final ListView listView;

	FriendItemClickListener(ChatTab pOwner, ListView pListView) {
        this.owner = pOwner;
		this.listView = pListView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes the MessageListAdapter2 directly, and the clicked whisper's sender
		// becomes the partner.
		Whisper o = ((MessageListAdapter2) this.listView.getAdapter()).getMessage(position);
		ChatEmotionManager.lastWhisperUser = o.sender;
        // Add the chat tab if it is not shown yet
        if (this.owner.host.pagerAdapter.getCount() < 4) {
			final ChatTab item = new ChatTab(this.owner.host, "13", R.string.trochuyen, R.layout.cc_current_chat);
			this.owner.host.pagerAdapter.items.add(2, item);
			this.owner.host.pagerAdapter.notifyDataChanged();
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
