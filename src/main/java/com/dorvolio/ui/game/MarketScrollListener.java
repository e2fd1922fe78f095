/*
 * Receives scroll events for a market page's grid and holds that page. Neither callback acts on
 * the values it is given.
 */
package com.dorvolio.ui.game;

import android.widget.AbsListView;

final class MarketScrollListener implements AbsListView.OnScrollListener {
    final MarketPage owner;

	MarketScrollListener(MarketPage pOwner) {
        this.owner = pOwner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
