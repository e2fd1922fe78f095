/*
 * Confirm action that asks the server to delete one mail, packet 83 with the id under key 51, then
 * reloads the current page; MailScreen removes the row when the 83 reply arrives.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;

final class DeleteMailRunnable implements Runnable {
    final MailScreen screen;
	private final Mail mail;

	DeleteMailRunnable(MailScreen screen, Mail mail) {
		this.screen = screen;
		this.mail = mail;
	}
	
	@Override
	public final void run() {
		Packet request = new Packet((short) 83);
		request.putString((short) 51, mail.mailId);
		screen.client.sendRequest(request);
		screen.client.pagerAdapter.refreshCurrent();
		
	}
}
