/*
 * Closes the card-charge popup shared through its ChargeListAdapter; the adapter uses it for both
 * the close and cancel buttons.
 */
package com.dorvolio.ui.game;

import android.view.View;

final class CardCloseListener implements View.OnClickListener {
	
	final ChargeListAdapter owner;
	
	
	CardCloseListener(ChargeListAdapter owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v){
		owner.cardDialog.dismiss();
	}

}
