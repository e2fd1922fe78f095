/*
 * One page of the room list for a single game id, holding one RoomListAdapter per level tab.
 * createView builds its view once, and requestRooms asks the server for rooms. onRoomsReceived
 * splits the reply's room records by level into the three adapters. The requested flag blocks
 * repeat requests until a reply arrives, and loaded lets RoomPagerAdapter skip pages that already
 * have data.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Packet;

import vn.talribex.cothu.R;

final class RoomPage {

	int gameTypeId = 0;

	View pageView;

	RoomListAdapter[] adapters;

	View loadingView;

	protected boolean requested = false;

	protected boolean loaded = false;
	final RoomListActivity owner;

	public RoomPage(RoomListActivity roomListActivity, int itemId) {
		owner = roomListActivity;
		gameTypeId = itemId;
		adapters = new RoomListAdapter[3];
		adapters[0] = new RoomListAdapter(roomListActivity, itemId);
		adapters[1] = new RoomListAdapter(roomListActivity, itemId);
		adapters[2] = new RoomListAdapter(roomListActivity, itemId);
	}

	public final View createView() {
		// Built once and cached, because RoomPagerAdapter relies on the same view object being
		// returned on every call.
		if (pageView == null) {
			pageView = owner.getActivity().getLayoutInflater().inflate(R.layout.scr_list_room_page, null);
			loadingView = pageView.findViewById(R.id.loading_progressbar);
			// If the reply came before the view existed, the spinner is hidden here instead.
			if (loaded) {
				loadingView.setVisibility(View.GONE);
			}

			TextView normal = (TextView) pageView.findViewById(R.id.room_normal);
			TextView vip = (TextView) pageView.findViewById(R.id.room_vip);
			TextView train = (TextView) pageView.findViewById(R.id.room_train);
			TextView title_ = (TextView) pageView.findViewById(R.id.title_of_tab_page);
			GridView gv = (GridView) pageView.findViewById(R.id.gridview);

			title_.setText(AppConfig.getChessTypeName(gameTypeId));

			LevelTabListener listener = new LevelTabListener(this, normal, vip, train, gv);
			normal.setOnClickListener(listener);
			vip.setOnClickListener(listener);
			train.setOnClickListener(listener);
			gv.setAdapter(adapters[0]);
			gv.setOnItemClickListener(adapters[0]);

			// The three tabs slide up from layx150 below their place, lasting 400, 600 and 800 ms
			// so they arrive one after another.
			TranslateAnimation translateAnimation0 = new TranslateAnimation(0, 0, owner.getActivity().getResources().getDimension(R.dimen.layx150), 0);
			TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, owner.getActivity().getResources().getDimension(R.dimen.layx150), 0);
			TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, owner.getActivity().getResources().getDimension(R.dimen.layx150), 0);

			translateAnimation0.setDuration(400);
			translateAnimation1.setDuration(600);
			translateAnimation2.setDuration(800);

			normal.startAnimation(translateAnimation0);
			vip.startAnimation(translateAnimation1);
			train.startAnimation(translateAnimation2);
		}
		return pageView;
	}

	public final void onRoomsReceived(Packet response) {
		if (loadingView != null) {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
		}

		byte[] rooms = response.getBytes((short) 205);

		// A missing or empty field 205 leaves the adapters and loaded as they were.
		if (rooms != null && rooms.length > 0) {
			// first byte is the record length, each record is id, quality, level
			int unit = rooms[0];

			adapters[0].refresh();
			adapters[1].refresh();
			adapters[2].refresh();

			// Walks records from byte 1 in steps of unit, and a unit under 3 reads nothing.
			// Example: bytes 3,0,4,1,1,2,0 put room 0 with quality 4 into adapters[1] and room 1
			// with quality 2 into adapters[0]; then i reaches 7 and the loop stops.
			for (int i = 1; unit >= 3 && i + 2 < rooms.length; i += unit) {
				int level = rooms[i + 2];
				// Bytes are signed, so a level byte over 127 is negative and is skipped like any
				// level past 2.
				if (level < 0 || level >= adapters.length) {
					continue;
				}
				RoomInfo item = new RoomInfo(owner, rooms[i], rooms[i + 1], rooms[i + 2]);
				adapters[level].addRoom(item);
			}

			adapters[0].notifyDataSetChanged();
			adapters[1].notifyDataSetChanged();
			adapters[2].notifyDataSetChanged();

			adapters[0].setRequest(response);
			adapters[1].setRequest(response);
			adapters[2].setRequest(response);

			loaded = true;
		}
		// Cleared even on an empty reply, so the next idle scroll can ask again.
		requested = false;
	}


	public final void requestRooms() {
		// Blocks repeat requests until a reply clears the flag.
		if (!requested) {
			// send request to server
			final Packet request = new Packet((short) 201);
			request.putInt((short) 200, gameTypeId);
			request.putInt((short) 201, HomeScreen.pendingGameId);
			owner.sendRequest(request);
			requested = true;
		}
	}


	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ic_chat:
			new CategoryScreen(true).initPopup();
			break;
		default:
			break;
		}
	}
}
