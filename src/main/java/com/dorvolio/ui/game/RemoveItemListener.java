/*
 * Delete handler for draft rows: removes the row from the adapter only, without confirmation or
 * any packet.
 */
package com.dorvolio.ui.game;

final class RemoveItemListener implements MailDeleteListener {
    final MailScreen screen;

    RemoveItemListener(MailScreen screen) {
        this.screen = screen;
    }

	@Override
	public final void onDelete(MailListAdapter adapter, Mail mail) {
		adapter.removeMatching(mail);		
	}
}
