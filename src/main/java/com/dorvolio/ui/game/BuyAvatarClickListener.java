/*
 * A click handler that only forwards to the home screen's avatar market request; the clicked view
 * is ignored.
 */
package com.dorvolio.ui.game;

import android.view.View;

final class BuyAvatarClickListener implements android.view.View.OnClickListener {
	final HomeScreen screen;

	BuyAvatarClickListener(HomeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.requestAvatarMarket();
	}

}
