/*
 * Screen that lists a packet's entries in a ListView under a title. On packets of type 20 or 24 it
 * switches to a new list screen built from that packet, and on type 46 to a news detail screen;
 * other types go to BaseScreen.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.ScreenArgs;

import vn.talribex.cothu.R;

public final class RoomListScreen extends BaseScreen {

	public RoomListScreen() {
	}

	@Override
	public final boolean handleMessage(Packet packet) {
		switch (packet.type) {
			default:
				return super.handleMessage(packet);

			case 24:
			case 20:
				// Each incoming list packet builds a fresh screen rather than refreshing this one.
				MainController.instance.switchPageAnimated(new RoomListScreen(packet), true);
				register();
				break;

			case 46:
				MainController.instance.switchPageAnimated(new NewsDetailsScreen(packet), true);
				register();
				break;
		}
		return true;
	}

	@Override
	public final void onLoggerAttached(ScreenArgs bundle) {
		setLogger(bundle);
		// Restores the root view that the packet constructor saved under the key
		// View.class.toString(); both places must use the same key.
		setRootView(bundle.getValue(View.class.toString(), View.class));
	}

	MessageListAdapter<MessageHolder> adapter;

	public RoomListScreen(Packet packet) {
		setLayout(R.layout.scr_cate_2);
		ListView listView = findViewAs(R.id.listview, ListView.class);
		TextView title = findViewAs(R.id.room_game_title, TextView.class);
		// Field 73 supplies the title, with "" as the default.
		title.setText(packet.getString((short) 73, ""));
		adapter = new NewsListAdapter();
		adapter.loadFrom(packet);
		listView.setAdapter(adapter);
		// The adapter also serves as the list's item click listener.
		listView.setOnItemClickListener(adapter);
		addExtra(View.class.toString(), getRootView());
	}
}
