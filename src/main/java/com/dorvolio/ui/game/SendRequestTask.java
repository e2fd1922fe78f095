/*
 * Runnable that sends packet 83 carrying the mail's mailId under key 51. It then dismisses the
 * confirm dialog it was given.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.popup.ConfirmDialog;

final class SendRequestTask implements Runnable {
	
	private final Mail request;
	private final ConfirmDialog dialog;
	
	
	SendRequestTask(final Mail request, final ConfirmDialog dialog){
		this.request = request;
		this.dialog = dialog;
	}

	@Override
	public final void run(){
		Packet packet = new Packet((short) 83);
		packet.putString((short) 51, request.mailId);
		MainController.instance.sendRequest(packet);
		dialog.dismiss();
	}

}
