package com.dorvolio.ui.game;

import android.view.View;

final class PrimaryClickListener implements android.view.View.OnClickListener {
	final HomeScreen dialog;

	PrimaryClickListener(HomeScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.requestGameMode2();
	}

}
