/*
 * On click, sends a type 50 packet with no fields through the hosting screen's sendAndRefresh.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.net.Packet;

final class ChargeClickListener implements View.OnClickListener
{
	final ProfilePage parent;
	
	ChargeClickListener(ProfilePage parent)
	{
		this.parent = parent;		
	}
	
	@Override
	public final void onClick(View view)
	{
		Packet packet = new Packet((short) 50);
		parent.host.sendAndRefresh(packet);
	}
}
