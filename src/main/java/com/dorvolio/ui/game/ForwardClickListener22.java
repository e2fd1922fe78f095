package com.dorvolio.ui.game;

import android.view.View;

final class ForwardClickListener22 implements android.view.View.OnClickListener {

	final BoardState host;

	ForwardClickListener22(BoardState state) {
		this.host = state;
	}

	public final void onClick(View v) {
		host.onClick(v);
	}
}
