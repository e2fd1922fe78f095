/*
 * Handles the accept button of the card-charge popup: it reads the card id and series fields and
 * sends them with the selected item's type. It then refreshes the screen and closes the popup.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.net.Packet;

import vn.talribex.cothu.R;

final class CardAcceptListener implements View.OnClickListener {
	
	final ChargeListAdapter owner;
	
	
	CardAcceptListener(ChargeListAdapter owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v){
		String sid = ((EditText)owner.cardDialog.findView(R.id.edt_cardid)).getText().toString();
		String scard = ((EditText)owner.cardDialog.findView(R.id.edt_cardseries)).getText().toString();
		// If either field is empty, nothing is sent and the popup stays open; the text is not
		// trimmed, so spaces count as input.
		if(!scard.equals("") && !sid.equals("")){
			Packet packet = new Packet( (short) 52 );
			packet.putInt((short) 152, owner.selected.type);
			packet.putString( (short) 151, sid );
			packet.putString( (short) 150, scard );
			owner.owner.sendAndRefresh(packet);
			owner.cardDialog.dismiss();
		}
	}

}
