package com.dorvolio.ui.game;

/**
 * Each run asks the page at pager.getCurrentItem() to load, then reposts itself 10000 ms later
 * while the handler exists.
 */
final class AutoScrollTask implements Runnable {
	final RoomActivity owner;


	AutoScrollTask(RoomActivity roomActivity) {
		owner = roomActivity;
	}


	@Override
	public void run() {

		final BoardListPage page = owner.adapter.pages.get(owner.pager.getCurrentItem());
		if (page != null) {
			page.requestLoad();
		}

		if (owner.handler != null) {
			owner.handler.postDelayed(owner.autoScroll, 10000);
		}
	}
}
