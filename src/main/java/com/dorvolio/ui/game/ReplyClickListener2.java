package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

final class ReplyClickListener2 implements View.OnClickListener {
	final MarketAdapter owner;

	ReplyClickListener2(MarketAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.detailsPopup.dismiss();
		NotifyRecord item = owner.selectedItem;
		Packet p = new Packet((short) 44);
		p.putString((short) 51, item.text);
		MainController.instance.sendRequest(p);
	}
}
