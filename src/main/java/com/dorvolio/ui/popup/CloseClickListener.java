/*
 * Dismisses the friend info popup when its close control is clicked.
 */
package com.dorvolio.ui.popup;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
	final FriendInfoPopup	owner;

	CloseClickListener(final FriendInfoPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v)
	{
		owner.dismiss();
	}
}
