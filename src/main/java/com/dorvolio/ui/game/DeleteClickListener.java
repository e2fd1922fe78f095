/*
 * Passes a row's delete tap to the adapter's delete listener, together with the mail attached to
 * the row.
 */
package com.dorvolio.ui.game;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final MailListAdapter adapter;

	DeleteClickListener(MailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// MailListAdapter.getView sets this tag to the mail shown in the row.
		Mail mail = (Mail) v.getTag();
		// If no listener is registered, the tap does nothing.
		if (adapter.listener != null) {
			adapter.listener.onDelete(adapter, mail);
		}
	}
}
