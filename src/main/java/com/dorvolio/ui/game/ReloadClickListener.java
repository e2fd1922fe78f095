package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;

final class ReloadClickListener implements android.view.View.OnClickListener {

	private final PopupPanel screen;
	final ProfilePage host;

	ReloadClickListener(ProfilePage page, PopupPanel screen) {
		this.host = page;
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.dismiss();
	}
}
