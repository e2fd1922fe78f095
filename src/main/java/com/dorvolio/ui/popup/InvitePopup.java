/*
 * Popup from the invite layout showing a fixed invite title, with the packet's string under key
 * 101 as its message and "" as the default.
 */
package com.dorvolio.ui.popup;

import android.widget.TextView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

public final class InvitePopup extends PopupPanel
{

	public InvitePopup(final Packet message)
	{
		super(R.layout.invite_popup);
		((TextView) findView(R.id.title_of_tab_page)).setText(R.string.invite_play);
		((TextView) findView(R.id.tv_msg)).setText(message.getString((short) 101, ""));

	}
}
