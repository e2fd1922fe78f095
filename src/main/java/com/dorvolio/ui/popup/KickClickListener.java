/*
 * Sends a packet of type 257 with the info packet's key-20 string, then dismisses the friend info
 * popup that owns the page.
 */
package com.dorvolio.ui.popup;

import android.view.View;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

final class KickClickListener implements View.OnClickListener
{
	final FriendInfoPage	page;

	KickClickListener(final FriendInfoPage page)
	{
		this.page = page;
	}

	@Override
	public final void onClick(final View v)
	{
		final Packet message = new Packet((short) 257);
		message.putString((short) 20, page.info.getString((short) 20, ""));
		MainController.instance.sendRequest(message);

		page.owner.owner.dismiss();
	}
}
