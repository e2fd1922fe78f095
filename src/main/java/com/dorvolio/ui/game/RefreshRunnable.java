/*
 * Cancel action of the delete confirmation: reloads the current page through the pager adapter and
 * sends nothing.
 */
package com.dorvolio.ui.game;

final class RefreshRunnable implements Runnable {
    final MailScreen screen;

    RefreshRunnable(MailScreen screen) {
        this.screen = screen;
    }

	@Override
	public final void run() {
		screen.client.pagerAdapter.refreshCurrent();
	}
}
