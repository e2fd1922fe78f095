/*
 * Switches the friend popup's pager to page 1 when the victory tab button is clicked.
 */
package com.dorvolio.ui.popup;

import android.view.View;

final class VictoryTabClickListener implements View.OnClickListener
{
	final FriendInfoPopup	owner;

	VictoryTabClickListener(final FriendInfoPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v)
	{
		owner.pager.setCurrentItem(1);
	}
}
