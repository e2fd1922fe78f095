/*
 * Shows the boards of one chosen room as ViewPager pages, built by a BoardListPagerAdapter from
 * the RoomInfo list. setup routes the first reply into that adapter, and handleMessage routes each
 * later type 202 packet there too. setup also starts a Handler loop in which AutoScrollTask
 * reloads the current page every 10 seconds until onLeave removes it. A tapped board comes back
 * through joinRoom, which packs the ids with encodeRoom and asks MainController to join.
 */
package com.dorvolio.ui.game;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dorvolio.indicator.NewIconIndicator;
import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.ScreenArgs;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.menu.PopupMenu;

import java.util.ArrayList;

import vn.talribex.cothu.R;

public final class RoomActivity extends BaseScreen {

	public ViewPager pager;

	public static int currentRoom = 0;

	public Handler handler;
	
	int pageIndex = 0;
	public RoomActivity() {

	}

	public RoomActivity(ArrayList<RoomInfo> rooms, Packet response) {
		setup(rooms, response);
	}
	
	public Runnable autoScroll = new AutoScrollTask(RoomActivity.this);
	BoardListPagerAdapter adapter;

	/**
	 * Reuses an existing handler, so AutoScrollTask and onLeave post to and remove from the same
	 * one.
	 */
	private void setup(final Object rooms, final Packet response) {
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(autoScroll, 10000);

		setLayout(R.layout.scr_list_room);

		((ImageView) findView(R.id.ic_chat)).setOnClickListener(new ChatClickListener(this));

		pager = (ViewPager) findView(R.id.pager);
		adapter = new BoardListPagerAdapter(this, ((ArrayList<RoomInfo>) rooms));
		pager.setAdapter(adapter);
		pager.setCurrentItem(pageIndex, false);

		/***** INDICATOR ****/
		final NewIconIndicator indicator = (NewIconIndicator)findView(R.id.indicator);
		indicator.setIconCount(adapter.getCount());
		indicator.setViewPager(pager);
		indicator.attach(adapter);

		adapter.routeMessage(response);

		// Stored under the class-name keys that onLoggerAttached reads back to rebuild this screen
		// with setup.
		addExtra(Packet.class.toString(), response);
		addExtra(Object.class.toString(), rooms);
	}

	
	@Override
	public void onLeave() {
		if (handler != null) {
			// AutoScrollTask reposts itself while handler is set, so removing the pending callback
			// is what stops the loop.
			handler.removeCallbacks(autoScroll);
		}
	}


	/**
	 * Packs four bytes, from high to low: pendingGameId, selectedIndex, gameType and result. This
	 * is the layout RoomListActivity unpacks for type 202. Example: 1, 21, 3 and 4 give
	 * 0x01150304. A field above 255 spills into the field above it.
	 */
	public static int encodeRoom(int result) {
		return (HomeScreen.pendingGameId << 24) | (HomeScreen.selectedIndex << 16) | (RoomListActivity.gameType << 8) | (result);
	}


	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ic_chat:
			new CategoryScreen(true).initPopup();
			break;
		default:
			break;
		}
	}


	public final void joinRoom(Packet reply, int result, int gameId) {
		addExtra(Packet.class.toString(), reply);
		// Set before encodeRoom, which reads gameType.
		RoomListActivity.gameType = gameId;
		MainController.instance.joinBoard(encodeRoom(result));
		reload();
	}


	@Override
	public boolean handleMessage(final Packet response) {
		boolean handled = true;
		switch (response.type) {
		case 202:
			Logger.debug(">>>>>>>>>>>>>> update");
			adapter.routeMessage(response);
			break;
		default:
			handled = super.handleMessage(response);
			break;
		}
		return handled;
	}


	@Override
	public void onLoggerAttached(final ScreenArgs param) {
		setup(param.getValue(Object.class.toString(), Object.class), param.getValue(Packet.class.toString(), Packet.class));
	}


	@Override
	public boolean onMenuPressed() {
		final PopupMenu menu = createDialog(this);
		menu.addItem(15,R.string.ico_label_quick_play, R.drawable.ic_help);
		menu.addItem(16,R.string.ico_label_rules, R.drawable.ic_setting);
		menu.addItem(8,R.string.ico_label_setting, R.drawable.ic_setting);

		menu.showAt(findView(R.id.ic_menu));
		menu.setListener(new HelpMenuListener(this));
		return true;
	}
}
