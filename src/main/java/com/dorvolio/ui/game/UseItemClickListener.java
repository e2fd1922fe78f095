/*
 * Handles the use button of the owned-item details popup. It closes the popup, then sends packet
 * type 44 carrying the selected record's text under key 51.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

final class UseItemClickListener implements View.OnClickListener {
	final OwnedItemAdapter owner;

	UseItemClickListener(OwnedItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.detailsPopup.dismiss();
		OwnedItem item = owner.selectedItem;
		Packet p = new Packet((short) 44);
		p.putString((short) 51, item.text);
		MainController.instance.sendRequest(p);
	}
}
