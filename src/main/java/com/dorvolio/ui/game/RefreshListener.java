/*
 * Pull-to-refresh listener for a grid view that asks its BoardListPage to load again each time a
 * refresh fires.
 */
package com.dorvolio.ui.game;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> { 

	final BoardListPage owner;

	RefreshListener(BoardListPage page) {
		owner = page;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<GridView> refreshView) {
		owner.requestLoad();
	}
}
