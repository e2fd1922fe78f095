/*
 * Opens the change-password popup for the profile page and wires its buttons.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.TextView;

import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

final class ChangePassClickListener implements View.OnClickListener
{
	final ProfilePage parent;
	
	ChangePassClickListener(ProfilePage parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View view)
	{
		 final ProfilePage page = parent;
		 final PopupPanel popup = new PopupPanel(R.layout.pop_changepass);
		 		 
		 ((TextView) popup.findView(R.id.title_of_tab_page)).setText(R.string.ico_label_change_password);
		 
		 // The cancel and close buttons share one listener instance, so both act the same; accept
		 // gets a ChangePasswordClickListener holding the same page and popup.
		 final ClosePopupClickListener closeListener = new ClosePopupClickListener(page, popup);
		 popup.findView(R.id.btn_cancel).setOnClickListener(closeListener);
		 popup.findView(R.id.btn_close).setOnClickListener(closeListener);
		 popup.findView(R.id.btn_accept).setOnClickListener(new ChangePasswordClickListener(page, popup));
		 
		 // Touch dismissal is turned on after the buttons are wired and before initPopup is
		 // called.
		 popup.withDismissOnTouch();
		 popup.initPopup();
	}
}
