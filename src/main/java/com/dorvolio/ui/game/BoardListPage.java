/*
 * Holds one room's board adapter, its page view and two flags. requestLoad asks the owner for the
 * board list and won't ask again until a reply comes. loadRooms, fed by
 * BoardListPagerAdapter.routeMessage, parses the records into the adapter, hides the spinner,
 * marks the page loaded and ends any pull-to-refresh. The view may be built before or after the
 * first reply, so both paths check for it.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvolio.animation.DataBuffer;
import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import vn.talribex.cothu.R;

/**
 * One pager page per room; its view is built on the first request and reused afterwards.
 */
final class BoardListPage {
	public PullToRefreshGridView pullRefreshGrid;
	public ViewGroup pageView;
	protected boolean loaded;
	public BoardAdapter adapter;
	View loadingView;

	public int index;
	final RoomActivity owner;
	private boolean requesting;

	public BoardListPage(RoomActivity activity, int index) {
		owner = activity;
		requesting = false;
		loaded = false;
		adapter = new BoardAdapter(activity, index);
		// The pager adapter passes a room id here, and the page title shows that value plus one.
		this.index = index;
	}

	public final ViewGroup getPageView() {
		if (pageView == null) {
			pageView = (ViewGroup) owner.getActivity()
					.getLayoutInflater()
					.inflate(R.layout.scr_list_board_page, null);
			loadingView = pageView.findViewById(R.id.loading_progressbar);

			// A reply can arrive before the view exists, so the spinner starts hidden when rooms
			// are already loaded.
			if (loaded)
				loadingView.setVisibility(View.GONE);

			pullRefreshGrid = (PullToRefreshGridView) pageView
					.findViewById(R.id.pull_refresh_gridview);
			pullRefreshGrid.setOnRefreshListener(new RefreshListener(this));

			GridView grid = pullRefreshGrid.getRefreshableView();
			grid.setOnItemClickListener(adapter);

			TextView title = (TextView) pageView
					.findViewById(R.id.title_of_tab_page);
			title.setText(String.format("%s %d", MainController.instance.getStringRes(R.string.ico_label_room), index+1));
			grid.setAdapter(adapter);
		}
		return pageView;
	}

	public final void loadRooms(Packet packet) {
		// loadingView is null until getPageView has run, so a reply that arrives earlier only sets
		// loaded.
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
			loadingView.setVisibility(View.GONE);

		// Each reply replaces the whole board list instead of adding to it.
		adapter.clearBoards();
		byte[] pk = packet
				.getBytes((short) 206);

		// i starts at 1 because byte 0 holds the record length. With 33 bytes and a length of 16,
		// records start at 1 and 17, and at 33 the loop stops, giving two boards.
		DataBuffer buffer = new DataBuffer(pk);
		// the first byte holds the length of each board record
		byte len = buffer.getByte();
		// Each record reads 12 bytes: four single bytes, then an 8-byte long. The length is a
		// signed byte, so a value of 128 or more reads as negative and yields no boards.
		for (int i = 1; len >= 12 && i + 12 <= pk.length; i += len) {

			byte id = buffer.getByte();
			byte type = buffer.getByte();
			byte quality = buffer.getByte();
			byte seats = buffer.getByte();
			long starttime = buffer.getLong();
			BoardInfo board = new BoardInfo(owner, id, type, quality, seats, starttime);

			adapter.addBoard(board);
			// With a record length of 16, the 4 bytes past the 12 read are skipped.
			buffer.skip(len - 12);
			Logger.debug(">>>>>>>>>>>> " + i + " : " + (int) type);
		}
		adapter.notifyDataSetChanged();
		adapter.setRequest(packet);
		
		// loaded stops onPageScrollStateChanged from requesting this page again.
		loaded = true;
		requesting = false;
		if (pullRefreshGrid != null)
			pullRefreshGrid.onRefreshComplete();
	}

	/**
	 * Repeat calls are ignored until loadRooms clears the flag; if no reply comes, the flag stays
	 * set.
	 */
	public final void requestLoad() {
		if (!requesting) {
			requesting = true;
			owner.sendBoardList(adapter.roomId, 0);
		}
	}

}
