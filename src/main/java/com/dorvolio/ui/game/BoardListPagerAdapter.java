/*
 * Builds one BoardListPage per room, keyed by the room id, and acts as both the pager's page
 * listener and the indicator's count source. A page loads lazily when scrolling stops on it, and
 * routeMessage hands each board-list reply to the page whose adapter room id matches.
 */
package com.dorvolio.ui.game;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorvolio.indicator.IconPagerAdapter;
import com.dorvolio.net.Packet;

import java.util.ArrayList;

final class BoardListPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener, IconPagerAdapter {
	ArrayList<BoardListPage> pages;

	final RoomActivity owner;

	/**
	 * pageIndex ends at the last room matching RoomListActivity.gameType, or at 0 when none
	 * matches.
	 */
	public BoardListPagerAdapter(RoomActivity activity,
			ArrayList<RoomInfo> rooms) {
		pages = new ArrayList<BoardListPage>();
		owner = activity;
		activity.pageIndex = 0;
		for (int i = 0; i < rooms.size(); i++) {
			RoomInfo room = rooms.get(i);
			pages.add(new BoardListPage(activity, room.roomId));
			if (room.roomId == RoomListActivity.gameType)
				activity.pageIndex = i;
		}
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	/**
	 * getPageView returns the same cached view each time, and isViewFromObject matches it by
	 * identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		BoardListPage page = pages.get(position);
		ViewGroup view = (ViewGroup) container;
		// The same view is added and returned, so destroyItem can remove it by the object it
		// receives.
		view.addView(page.getPageView());
		return page.getPageView();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewGroup view = (ViewGroup) container;
		view.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	public void routeMessage(Packet upmsg) {
		// The room id is bits 8 to 15 of field 202: 0x0305 gives 3, and a missing field (-1) gives
		// 255.
		int roomId = (upmsg.getInt((short) 202,
				-1L) >> 8) & 0xFF;

		for (int i = 0; i < pages.size(); i++) {
			BoardListPage room = pages.get(i);
			// Only the first page with that room id receives the reply.
			if (room.adapter.roomId == roomId) {
				room.loadRooms(upmsg);
				return;
			}
		}
		// A reply that matches no room goes to the current page.
		BoardListPage r = pages.get(owner.pager.getCurrentItem());
		r.loadRooms(upmsg);
		notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A page loads only after scrolling settles on it and only if it has no data yet.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			BoardListPage r = pages.get(owner.pager.getCurrentItem());
			// Pages that are already loaded are skipped, so returning to a page shows its old
			// boards until it is refreshed.
			if (!r.loaded)
				r.requestLoad();
		}

	}

	@Override
	public void onPageSelected(int position) {

	}

}
