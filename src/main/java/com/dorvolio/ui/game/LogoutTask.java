package com.dorvolio.ui.game;

/**
 * Confirm action for logout from the popup menu; calls requestLogout.
 */
final class LogoutTask implements Runnable {
	final MenuActionListener callback;
	LogoutTask(final MenuActionListener c) {
		callback = c;
	}

	@Override
	public final void run() {
		callback.screen.requestLogout();
	}
}
