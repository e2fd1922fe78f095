/*
 * Handles the choice from RoomListActivity's popup menu: result 16 opens the rules page for
 * HomeScreen.selectedIndex in a HelpActivity titled ico_label_rules, 8 opens the settings menu,
 * and any other result shows a fixed notice through showNotify.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.ResultCallback;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

final class RulesMenuListener implements ResultCallback {
	final RoomListActivity owner;


	RulesMenuListener(RoomListActivity roomActivity) {
		owner = roomActivity;
	}


	@Override
	public void onResult(int request, int result, Object data) {
		// 16 and 8 are the ids onMenuPressed gives its rules and settings items.
		if(result == 16) 
		{
			String name = null;
			// Only game ids 20 to 24 have an address; any other id leaves name null when it
			// reaches HelpActivity.
			if(HomeScreen.selectedIndex==20)
			{
				name = "http://rules.example/help/index.php?query=luat-choi-co-caro&lang=VI";
			}else if(HomeScreen.selectedIndex==21)
			{
				name = "http://rules.example/help/index.php?query=luat-choi-co-tuong&lang=VI";
			}else if(HomeScreen.selectedIndex==22)
			{
				name = "http://rules.example/help/index.php?query=luat-choi-co-up&lang=VI";
			}else if(HomeScreen.selectedIndex==23)
			{
				name = "http://rules.example/help/index.php?query=luat-choi-co-vay&lang=VI";
			}else if(HomeScreen.selectedIndex==24)
			{
				name = "http://rules.example/help/index.php?query=luat-choi-co-the&lang=VI";
			}
			final HelpActivity help = new HelpActivity(name,owner.getString(R.string.ico_label_rules));
			help.initPopup();
		}else if(result == 8){
			MainController.instance.showConfigMenu();
		}
		else 
		{
			  MainController.instance.showNotify("Chức năng đang phát triển", true);
		}
	}
}
