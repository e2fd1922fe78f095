/*
 * Backs the board grid of one room. It holds BoardInfo rows and draws each as a table showing up
 * to two seated players, a playing or idle board, a one-based number, the bet and a lock icon. A
 * tap hands the board to RoomActivity.joinRoom together with the packet stored by setRequest.
 */
package com.dorvolio.ui.game;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.net.Packet;

import java.util.ArrayList;

import vn.talribex.cothu.R;

final class BoardAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Passed to joinRoom as its third argument, which that method stores in
	 * RoomListActivity.gameType.
	 */
	int roomId;
	public ArrayList<BoardInfo> boards = new ArrayList<BoardInfo>();
	final RoomActivity owner;
	Packet request;

	public BoardAdapter(RoomActivity roomActivity, int roomId) {
		owner = roomActivity;
		this.roomId = roomId;
	}


	/**
	 * Empties the current list and then swaps in a new one, so getCount is zero until addBoard
	 * runs again.
	 */
	public final void clearBoards() {
		boards.clear();
		boards = new ArrayList<BoardInfo>();
	}


	public final void setRequest(final Packet response) {
		request = response;
	}


	public final void addBoard(final BoardInfo room) {
		boards.add(room);
	}

	@Override
	public final int getCount() {
		return boards.size();
	}

	@Override
	public final Object getItem(final int i) {
		return boards.get(i);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// Reuses a recycled row view when the list offers one; every visibility below is set on
		// both branches because a reused view keeps what the previous row set.
		View view = convertView;
		if (view == null) {
			view = View.inflate(owner.getActivity(), R.layout.scr_list_board_item, null);
		}
		final BoardInfo boardInfo = boards.get(position);

		// Picks the image pair by position parity and flips the parity every block of four:
		// positions 0 and 2 get p1/p2 while 1 and 3 get p3/p4, then 5 and 7 get p1/p2 while 4 and
		// 6 get p3/p4.
		if (((position) / 4) % 2 == 0 && position % 2 == 0) {
			((ImageView) view.findViewById(R.id.desk0)).setImageResource(R.drawable.p1);
			((ImageView) view.findViewById(R.id.desk1)).setImageResource(R.drawable.p2);
		} else if (((position) / 4) % 2 == 1 && position % 2 == 1) {
			((ImageView) view.findViewById(R.id.desk0)).setImageResource(R.drawable.p1);
			((ImageView) view.findViewById(R.id.desk1)).setImageResource(R.drawable.p2);
		} else {
			((ImageView) view.findViewById(R.id.desk0)).setImageResource(R.drawable.p3);
			((ImageView) view.findViewById(R.id.desk1)).setImageResource(R.drawable.p4);
		}
		// Seat images follow the player count: 0 hides both, 1 shows only desk0, and 2 or more
		// shows both.
		if (boardInfo.playerCount < 2) {
			view.findViewById(R.id.desk1).setVisibility(View.INVISIBLE);
		} else {
			view.findViewById(R.id.desk1).setVisibility(View.VISIBLE);
		}

		if (boardInfo.playerCount <= 0) {
			view.findViewById(R.id.desk0).setVisibility(View.INVISIBLE);
		} else {
			view.findViewById(R.id.desk0).setVisibility(View.VISIBLE);
		}

		((ImageView) view.findViewById(R.id.board)).setBackgroundResource((boardInfo.state == 1) ? R.drawable.board_playing : R.drawable.board);

		final TextView bet_money = (TextView) view.findViewById(R.id.bet_money);

		final TextView boardIdTv = (TextView) view.findViewById(R.id.center_board_name);

		// boardId is zero-based, so board 0 is shown as 1; state 1 also picks the playing board
		// image and yellow text.
		boardIdTv.setText(String.valueOf(boardInfo.boardId + 1));
		boardIdTv.setTextColor((boardInfo.state == 1) ? Color.YELLOW : Color.RED);
		// A negative betMoney hides the bet label.
		if (boardInfo.betMoney < 0) {
			bet_money.setVisibility(View.INVISIBLE);
		} else {
			bet_money.setVisibility(View.VISIBLE);
			bet_money.setText(GameUtils.formatCount(boardInfo.betMoney));

		}

		((TextView) view.findViewById(R.id.bet_money)).setText(String.valueOf(GameUtils.formatCount(boardInfo.betMoney)));

		// lock
		view.findViewById(R.id.lock).setVisibility((boardInfo.lock == 1 ? View.VISIBLE : View.INVISIBLE));

		return view;
	}


	@Override
	public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		final BoardInfo boardInfo = boards.get(position);
		owner.joinRoom(request, boardInfo.boardId, roomId);
	}
}
