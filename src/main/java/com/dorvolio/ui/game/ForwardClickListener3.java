package com.dorvolio.ui.game;

import android.view.View;

final class ForwardClickListener3 implements android.view.View.OnClickListener {

	final BoardState host;

	ForwardClickListener3(BoardState state) {
		this.host = state;
	}

	public final void onClick(View v) {
		host.onClick(v);
	}
}
