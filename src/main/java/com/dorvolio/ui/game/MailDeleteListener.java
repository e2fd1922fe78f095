/*
 * Receives a delete request for one mail, together with the adapter that showed it.
 */
package com.dorvolio.ui.game;

public interface MailDeleteListener {
	void onDelete(MailListAdapter adapter, Mail mail);
}
