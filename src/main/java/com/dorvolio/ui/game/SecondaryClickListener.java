package com.dorvolio.ui.game;

import android.view.View;

final class SecondaryClickListener implements android.view.View.OnClickListener {
	final HomeScreen dialog;

	SecondaryClickListener(HomeScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.requestGameMode3();
	}

}
