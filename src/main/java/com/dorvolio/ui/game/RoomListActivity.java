/*
 * Lists rooms for five game ids, with one RoomPage per id in an endlessly scrolling ViewPager.
 * init builds the pager and feeds the first reply to updateRoom, and later type 201 packets
 * refresh the pages. While an overlay is showing, a type 202 packet decodes the chosen game and
 * level and switches to a RoomActivity holding that level's room list.
 */
package com.dorvolio.ui.game;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dorvolio.indicator.NewIconIndicator;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.ScreenArgs;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.menu.PopupMenu;

import java.util.ArrayList;

import vn.talribex.cothu.R;

public final class RoomListActivity extends BaseScreen {

	ViewPager pager;

	private RoomPagerAdapter pagerAdapter;
	public int pageIndex;
	
	public static int gameType;
	public RoomListActivity() {
	}
	public RoomListActivity(Packet response) {
		init(response);
	}

	private void init(final Packet response) {
		setLayout(R.layout.scr_list_room);
		// Field 200 holds the game id. RoomPagerAdapter's constructor reads it next to pick
		// pageIndex, so this line must come first.
		HomeScreen.selectedIndex = response.getInt((short) 200, 0L);

		((ImageView) findView(R.id.ic_chat)).setOnClickListener(new ChatClickListener(this));
		
		pagerAdapter = new RoomPagerAdapter(this, new int[] {20, 21, 22, 23, 24 });
		pager = (ViewPager) findView(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// Starts near the middle so both directions scroll. With 5 pages getCount() is 10000, and
		// 5000 + pageIndex keeps pageIndex % 5, so 5002 shows page 2.
		pager.setCurrentItem(pageIndex + pagerAdapter.getCount() / 2, false);

		final NewIconIndicator indicator = (NewIconIndicator)findView(R.id.indicator);
		// The indicator gets the real page count, five, not the repeated getCount.
		indicator.setIconCount(pagerAdapter.getPageCount());
		indicator.setViewPager(pager);
		indicator.attach(pagerAdapter);

		pagerAdapter.updateRoom(response);
		addExtra(Packet.class.toString(), response);
	}

	@Override
	public boolean onMenuPressed() {
		final PopupMenu menu = createDialog(this);
		
		menu.addItem(15,R.string.ico_label_quick_play, R.drawable.ic_quickplay);
		menu.addItem(16,R.string.ico_label_rules, R.drawable.ic_rule);
		menu.addItem(8,R.string.ico_label_setting, R.drawable.ic_setting);

		menu.showAt(findView(R.id.ic_menu));
		menu.setListener(new RulesMenuListener(this));
		
		return true;
	}
	
	
	@Override
	public boolean handleMessage(final Packet response) {
		boolean handled = true;
		switch (response.type) {
		case 202:
			// Without a showing overlay the packet is still reported as handled but changes
			// nothing.
			if (MainController.instance.isOverlayShowing()) {
				restore();
				// one int carries pending id, game id and room type in its top three bytes
				int gameId = response.getInt((short) 202, 0L);
				HomeScreen.pendingGameId = gameId >> 24;
				HomeScreen.selectedIndex = (gameId >> 16) & 0xff;
				RoomListActivity.gameType = (gameId >> 8) & 0xff;
				// Field 552 selects the level list. getRooms returns null for an unknown game id
				// or a level outside 0 to 2, and then no screen switch happens.
				int level = response.getInt((short) 552, 0L);

				final ArrayList<RoomInfo> rooms = pagerAdapter.getRooms(HomeScreen.selectedIndex, level);
				if (rooms != null) {
					MainController.instance.switchPageAnimated(new RoomActivity(rooms, response), true);
					register();
				}
			}
			break;
		case 201:
			pagerAdapter.updateRoom(response);
			break;
		default:
			handled = super.handleMessage(response);
			break;
		}
		return handled;
	}


	@Override
	public void onLoggerAttached(final ScreenArgs param) {
		setLogger(param);
		// Rebuilds from the packet that init stored under the Packet class-name key.
		init(param.getValue(Packet.class.toString(), Packet.class));
	}

}
