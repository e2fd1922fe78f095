/*
 * Runs when the update-device dialog is confirmed: it sends a type 3 packet with
 * AppConfig.getUniqueId() in field 10 through the home screen's sendRequest.
 */
package com.dorvolio.ui.game;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Packet;

final class UpdateDeviceTask implements Runnable {
	final MenuActionListener callback;
	UpdateDeviceTask(final MenuActionListener c) {
		callback = c;
	}

	@Override
	public final void run() {
		Packet s = new Packet((short) 3);
		callback.screen.getActivity();
		s.putString((short) 10, AppConfig.getUniqueId());
		callback.screen.sendRequest(s);
	}
}
