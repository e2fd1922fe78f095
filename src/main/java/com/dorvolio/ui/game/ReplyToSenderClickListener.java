/*
 * Click handler that closes the given popup and opens a compose form for the stored mail, with an
 * empty body.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;

/**
 * Dismisses first, then opens a compose form addressed to the mail's sender with its title.
 */
final class ReplyToSenderClickListener implements View.OnClickListener {
	
	/**
	 * Supplies senderName as the recipient and title as the subject of the reply.
	 */
	private final Mail request;
	private final PopupPanel dialog;
	
	
	ReplyToSenderClickListener(final PopupPanel dialog, final Mail request){
		this.dialog = dialog;
		this.request = request;
	}

	@Override
	public final void onClick(final View v){
		dialog.dismiss();
		CategoryScreen.showComposeEmail(request.senderName, request.title, "");
	}

}
