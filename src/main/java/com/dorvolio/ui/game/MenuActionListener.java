/*
 * Receives the home popup menu's picks through onResult and routes each id to one action. The
 * actions are a logout confirmation, an update-device confirmation that runs UpdateDeviceTask,
 * help pages opened in HelpActivity, or the settings menu, and the menu is dismissed after every
 * pick.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.ResultCallback;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.menu.PopupMenu;

import vn.talribex.cothu.R;

/**
 * Acts on popup picks by item id, using the ids added in HomeScreen.onMenuPressed. Unknown ids only close
 * the menu.
 */
final class MenuActionListener implements ResultCallback {
	final HomeScreen screen;
	private final PopupMenu menu;

	MenuActionListener(HomeScreen h, PopupMenu c) {
		screen = h;
		menu = c;
	}

	@Override
	public final void onResult(int position, int itemId,
			Object data) {
		// Confirming runs LogoutTask, which calls requestLogout and so plays the exit.
		if (itemId == 21)
			MainController.instance.getDialog().showWithLabels(
					MainController.instance.getStringRes(R.string.qst_logout),
					new LogoutTask(this),
					MainController.instance.getStringRes(R.string.str_ok),
					null,
					MainController.instance.getStringRes(R.string.str_cancel));
		else if (itemId == 13) {
			// Agreeing runs UpdateDeviceTask, which sends the device's unique id through the home
			// screen.
			MainController.instance.getDialog().showWithLabels(
					MainController.instance.getStringRes(R.string.ico_noti_update_device),
					new UpdateDeviceTask(this),
					MainController.instance.getStringRes(R.string.ico_label_update_agree),
					null,
					MainController.instance.getStringRes(R.string.ico_label_update_notagree));
		} else if (itemId == 14) {
			// Terms and tips open the same help page with different query values, each titled from
			// a string resource.
			new HelpActivity(
					"http://gamesite.example/help/index.php?query=dieu-khoan&lang=VI",
					screen.getString(R.string.menu_rules)).initPopup();
		} else if (itemId == 9) {
			new HelpActivity(
					"http://gamesite.example/help/index.php?query=huong-dan-cac-thao-tac-dac-biet&lang=VI",
					screen.getString(R.string.ico_label_tips)).initPopup();
		} else if (itemId == 8) {
			MainController.instance.showConfigMenu();
		}
		menu.dismiss();
	}
}
