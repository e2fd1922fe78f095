/*
 * Stores the "remember" preference as soon as the login checkbox changes.
 */
package com.dorvolio.ui.game;

import android.widget.CompoundButton;

final class SavePasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginScreen screen;

	SavePasswordCheckListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// Only the flag is written here. The LoginScreen constructor reads this flag to decide
		// whether to fill in saved credentials.
		LoginScreen.putPrefBoolean("remember", isChecked);
	}
}
