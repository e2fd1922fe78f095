/*
 * On click, closes its popup and then calls CategoryScreen.showComposeEmail with an empty
 * recipient and the given mail's title and content.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;

final class MessageSubmitListener implements View.OnClickListener {
	
	private final Mail request;
	private final PopupPanel dialog;
	
	
	MessageSubmitListener(final PopupPanel dialog, final Mail request){
		this.dialog = dialog;
		this.request = request;
	}

	@Override
	public final void onClick(final View v){
		dialog.dismiss();
		CategoryScreen.showComposeEmail("", request.title, request.content);
	}

}
