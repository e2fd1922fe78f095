/*
 * Acts on the login screen's popup menu. The item's index picks the action: a help page, an intro
 * page, the forgot-password dialog, or an external store page opened through a view intent.
 */
package com.dorvolio.ui.game;

import android.content.Intent;
import android.net.Uri;

import com.dorvolio.ui.ResultCallback;

import vn.talribex.cothu.R;

final class LoginMenuListener implements ResultCallback {
	final LoginScreen screen;

	LoginMenuListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onResult(int menuId, int index, Object obj) {
		// The switch uses the index argument, not menuId, so its cases must follow the order in
		// which LoginScreen.onMenuPressed adds the items (0 to 3). Any other index does nothing.
		switch (index) {
		case 0:
			// The help page opens in a HelpActivity popup, with a title taken from a string
			// resource.
			new HelpActivity("http://app.example/help/index.php?query=huong-dan-thong-thuong&lang=VI",
					screen.getString(R.string.menu_help)).initPopup();
			break;
		case 1:
			new HelpActivity("http://app.example/help/index.php?query=gioi-thieu&lang=VI",
					screen.getString(R.string.wap_title_intro)).initPopup();
			break;
		case 2:
			// The forgot-password dialog and its accept and cancel listeners are built by the
			// screen.
			screen.showForgotPasswordDialog();
			break;
		case 3:
			// open the developer page on Google Play
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
			// The intent is launched through the screen's activity.
			screen.getActivity().startActivity(intent);
			break;
		}
	}

}
