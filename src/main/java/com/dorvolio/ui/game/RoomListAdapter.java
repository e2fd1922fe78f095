/*
 * Backs the room grid for one game id and one level of a RoomPage. RoomPage fills it with addRoom
 * and setRequest, and getView shows each room as a one-based name and a quality bar. A tap asks
 * the owner for that room's board list.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.view.ClipProgressBar;

import java.util.ArrayList;

import vn.talribex.cothu.R;

final class RoomListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Game Id
	 */
	int gameType = 0;

	Packet request;

	final RoomListActivity owner;
	public ArrayList<RoomInfo> rooms = new ArrayList<RoomInfo>();

	public RoomListAdapter(RoomListActivity roomListActivity, int gameId) {
		owner = roomListActivity;
		gameType = gameId;
	}

	public final void refresh() {
		rooms.size();
	}


	public final void setRequest(final Packet response) {
		request = response;
	}


	public final void addRoom(final RoomInfo room) {
		rooms.add(room);
	}

	@Override
	public final int getCount() {
		return rooms.size();
	}

	@Override
	public final Object getItem(final int position) {
		return rooms.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View view0, final ViewGroup parent) {
		View view = view0;
		if (view0 == null) {
			view = owner.getActivity().getLayoutInflater().inflate(R.layout.scr_list_room_item, null);
		}

		final TextView textView = (TextView) view.findViewById(R.id.room_name);
		// roomId is zero-based, so room 0 is labelled 1.
		textView.setText(String.format("%s %d", MainController.instance.getStringRes(R.string.ico_label_room),
				rooms.get(position).roomId + 1));

		final ClipProgressBar progress = (ClipProgressBar) view.findViewById(R.id.room_quality);
		// The bar spans 0 to 5, so quality is read on that scale.
		progress.setMax(5);
		progress.setProgress(rooms.get(position).quality);
		return view;
	}

	@Override
	public final void onItemClick(final AdapterView<?> arg0, final View v, final int position, final long id) {
		final RoomInfo room = rooms.get(position);
		// Sets the shared game id to this adapter's id before sending, so later screens see the
		// game of the tapped room. seats here carries the level byte RoomPage stored.
		HomeScreen.selectedIndex = gameType;
		owner.sendBoardList(room.roomId, room.seats);

		owner.reload();
		owner.addExtra(Packet.class.toString(), request);
	}
}
