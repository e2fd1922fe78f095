package com.dorvolio.ui.game;

/**
 * Fallback posted by requestLogout; it calls startIntro after 10 s.
 */
final class IntroStartTask implements Runnable {
	final HomeScreen screen;
	IntroStartTask(final HomeScreen home) {
		screen = home;
	}

	@Override
	public final void run() {
		screen.startIntro();
	}
}
