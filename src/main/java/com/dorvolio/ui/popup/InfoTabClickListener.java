/*
 * Switches the friend popup's pager to page 0 when the info tab button is clicked.
 */
package com.dorvolio.ui.popup;

import android.view.View;

final class InfoTabClickListener implements View.OnClickListener
{
	final FriendInfoPopup	owner;

	InfoTabClickListener(final FriendInfoPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v)
	{
		owner.pager.setCurrentItem(0);
	}

}
