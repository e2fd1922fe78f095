/*
 * A click handler that only forwards to the home screen's item market request, ignoring the
 * clicked view.
 */
package com.dorvolio.ui.game;

import android.view.View;

final class BuyItemClickListener implements android.view.View.OnClickListener {
	final HomeScreen screen;

	BuyItemClickListener(HomeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.requestItemMarket();
	}

}
