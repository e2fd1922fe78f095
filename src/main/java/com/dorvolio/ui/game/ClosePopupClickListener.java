/*
 * A click handler that only dismisses the popup given at construction; the profile page it keeps
 * plays no part in onClick.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;

final class ClosePopupClickListener implements View.OnClickListener {

	private final PopupPanel popup;
	final ProfilePage host;

	ClosePopupClickListener(ProfilePage page, PopupPanel popup) {
		this.host = page;
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
	}
}
