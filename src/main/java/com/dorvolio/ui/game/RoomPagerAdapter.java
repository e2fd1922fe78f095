/*
 * Drives the room-list ViewPager with one RoomPage per game id, mapping each pager position to a
 * page by modulo. When scrolling settles, it marks that page's game as HomeScreen.selectedIndex
 * and requests its rooms if none are loaded. updateRoom routes each rooms reply to the page with
 * the matching game id, and getRooms hands one level's list to RoomListActivity.
 */
package com.dorvolio.ui.game;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorvolio.indicator.IndicatorAdapter;
import com.dorvolio.indicator.IndicatorSource;
import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * One RoomPage per game id, repeated across getCount() positions so that index % page count
 * picks the page.
 */
final class RoomPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener,
		IndicatorAdapter, IndicatorSource {

	private List<RoomPage> pages;

	final RoomListActivity owner;


	public RoomPagerAdapter(RoomListActivity roomListActivity, int[] items) {
		owner = roomListActivity;
		pages = new ArrayList<RoomPage>();
		Logger.debug("GameId:" + HomeScreen.selectedIndex);
		// Stays 0 when selectedIndex matches no id; RoomListActivity adds pageIndex to the middle
		// position.
		owner.pageIndex = 0;
		for (int i = 0; i < items.length; i++) {
			pages.add(new RoomPage(roomListActivity, items[i]));
			if (items[i] == HomeScreen.selectedIndex) {
				owner.pageIndex = i;
			}
		}
		Logger.debug("index:" + owner.pageIndex);
	}


	// pages repeat so the pager can scroll round endlessly
	@Override
	public final int getCount() {
		// With five pages this gives 10000 positions.
		return pages.size() * 2000;
	}


	public final int getPageCount() {
		return pages.size();
	}


	@Override
	public final Object instantiateItem(final View container, final int pos) {
		// createView caches its view, so the added view and the returned key are the same object,
		// which isViewFromObject compares by identity.
		final RoomPage page = pages.get(pos % pages.size());
		((ViewGroup) container).addView(page.createView());
		return page.createView();
	}


	public final ArrayList<RoomInfo> getRooms(int gameId, int level) {
		for (int i = 0; i < pages.size(); i++) {
			final RoomPage p = pages.get(i);
			if (p.gameTypeId == gameId) {
				if (level < 0 || level >= p.adapters.length) {
					return null;
				}
				// Returns the adapter's own list object, so the RoomActivity built from it shares
				// that list.
				return p.adapters[level].rooms;
			}
		}
		return null;
	}


	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}


	@Override
	public final void onPageSelected(final int state) {
	}


	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}


	@Override
	public final void onPageScrollStateChanged(final int position) {
		// The argument is the scroll state; 0 is ViewPager.SCROLL_STATE_IDLE, so this runs once a
		// swipe settles.
		if (position == 0) {
			final RoomPage page = pages.get((owner.pager.getCurrentItem() % pages.size()));
			HomeScreen.selectedIndex = page.gameTypeId;
			if (!page.loaded) {
				page.requestRooms();
			}
		}
	}


	@Override
	public final void destroyItem(final View container, final int position, final Object object) {
		((ViewGroup) container).removeView((View) object);
	}


	public final void updateRoom(final Packet response) {
		// A reply whose game id matches no page is dropped.
		final int gameId = response.getInt((short) 200, 0L);
		for (int i = 0; i < pages.size(); i++) {
			final RoomPage p = pages.get(i);
			if (p.gameTypeId == gameId) {
				p.onRoomsReceived(response);
				break;
			}
		}
	}


	@Override
	public final int getCurrentPosition() {
		// Folds the repeated position back to a page index; for example, 5002 with five pages
		// gives 2.
		return owner.pager.getCurrentItem() % getPageCount();
	}
}
