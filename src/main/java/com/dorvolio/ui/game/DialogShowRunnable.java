package com.dorvolio.ui.game;

final class DialogShowRunnable implements Runnable {
	final HomeScreen dialog;

	DialogShowRunnable(HomeScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.requestHome();
	}

}
