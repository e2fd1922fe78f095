/*
 * A runnable that asks the home screen to log out each time it runs.
 */
package com.dorvolio.ui.game;

final class ConfirmLogoutRunnable implements Runnable {
	final HomeScreen screen;

	ConfirmLogoutRunnable(HomeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.requestLogout();
	}

}
