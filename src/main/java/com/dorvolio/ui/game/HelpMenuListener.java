/*
 * Handles the choice from RoomActivity's popup menu: result 16 opens the rules page for the game
 * in HomeScreen.selectedIndex in a HelpActivity titled menu_tutorial, 8 opens the settings menu,
 * and any other result shows a fixed notice through showNotify.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.ResultCallback;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

final class HelpMenuListener implements ResultCallback {
	final RoomActivity owner;


	HelpMenuListener(RoomActivity roomActivity) {
		owner = roomActivity;
	}


	@Override
	public void onResult(int request, int result, Object data) {
		// 16 and 8 are the ids onMenuPressed gives its rules and settings items.
		if(result == 16) 
		{
			String name= null;
			// Only game ids 20 to 24 map to an address; for any other id name is still null when
			// it reaches HelpActivity.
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
			final HelpActivity help = new HelpActivity(name,owner.getString(R.string.menu_tutorial));
			help.initPopup();
		}else if(result == 8){
			MainController.instance.showConfigMenu();
		}else 
		{
			  MainController.instance.showNotify("Chức năng đang phát triển", true);
		}
	}
}
