/*
 * Handles taps on the five game icons by mapping each icon id to a game number and storing it in
 * HomeScreen.selectedIndex. The number is then sent with sendCommand, or, once pendingGameId is
 * set, as a type 201 packet holding both numbers, and the screen reloads. Taps are ignored while
 * the game layout still holds an animation.
 */
package com.dorvolio.ui.game;

import android.view.View;

import vn.talribex.cothu.R;

final class HomeClickListener
		implements
			android.view.View.OnClickListener {
	final HomeScreen screen;

	HomeClickListener(HomeScreen h) {
		screen = h;
	}

	@Override
	public final void onClick(View v) {
		if (screen.findView(R.id.home_game_layout).getAnimation() == null) {
			int selectedGameId = -1;
			switch (v.getId()) {
				case R.id.ic_home_caro :
					selectedGameId = 20;
					break;
				case R.id.ic_home_cothe :
					selectedGameId = 24;
					break;
				case R.id.ic_home_cotuong :
					selectedGameId = 21;
					break;
				case R.id.ic_home_coup :
					selectedGameId = 22;
					break;
				case R.id.ic_home_covay :
					selectedGameId = 23;
					break;
			}

			if (selectedGameId != -1) {
				HomeScreen.selectedIndex = selectedGameId;
				// While pendingGameId is still -1 the pick goes out alone; after a type 201 reply
				// it travels together with the pending id.
				if (HomeScreen.pendingGameId == -1) {
					screen.sendCommand(selectedGameId);
				} else {
					final com.dorvolio.net.Packet s = new com.dorvolio.net.Packet(
							(short) 201);
					s.putInt((short) 201, HomeScreen.pendingGameId);
					s.putInt((short) 200, HomeScreen.selectedIndex);
					screen.sendRequest(s);
				}

				screen.reload();
			}
		}
	}
}
