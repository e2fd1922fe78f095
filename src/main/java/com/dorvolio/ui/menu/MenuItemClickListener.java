/*
 * Handles a click on one PopupMenu row by reporting the row's position, id and data to the menu's
 * callback, then closing the menu unless that item reports itself checked.
 */
package com.dorvolio.ui.menu;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener
{
	final PopupMenu		owner;

	private final int	itemId;

	private final int	position;

	private final MenuItem item;

	MenuItemClickListener(final PopupMenu owner, final int position, final int itemId, final MenuItem item)
	{
		this.owner = owner;
		this.itemId = itemId;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(final View v)
	{
		if (owner.listener != null)
			owner.listener.onResult(position, itemId, item.data);

		// The item is looked up again by position, so position must equal the item's index in the
		// menu's list.
		if (owner.getItem(position).isChecked() == false)
			owner.dismiss();
	}
}
