package com.dorvolio.ui.game;

import android.view.View;

/**
 * Each tap shows a new CategoryScreen(true); the owner and the clicked view are not read.
 */
final class ChatClickListener implements View.OnClickListener {
	final BaseScreen owner;


	ChatClickListener(BaseScreen roomActivity) {
		owner = roomActivity;
	}


	@Override
	public void onClick(final View v) {
		new CategoryScreen(true).initPopup();
	}
}
