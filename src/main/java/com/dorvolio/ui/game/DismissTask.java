/*
 * Wraps ConfirmDialog.dismiss as a Runnable so it can be handed to code that runs tasks.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.popup.ConfirmDialog;

final class DismissTask implements Runnable {
	
	private final ConfirmDialog dialog;
	
	
	DismissTask(final ConfirmDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void run(){
		dialog.dismiss();
	}

}
