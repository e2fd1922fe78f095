/*
 * Switches one RoomPage between its three room levels. All three tabs share this listener, and the
 * clicked view's id picks the level. The chosen tab gets the focus background and red text, and
 * the other two get the plain background and yellow text. The page's grid is then pointed at the
 * matching RoomListAdapter.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import vn.talribex.cothu.R;

final class LevelTabListener implements View.OnClickListener {
	final RoomPage page;
	private final TextView normalTab;
	private final TextView vipTab;
	private final TextView trainTab;
	private final GridView grid;
	
	LevelTabListener(RoomPage roomPage, TextView normal, TextView vip, TextView train, GridView gv) {
		page = roomPage;
		normalTab = normal;
		vipTab = vip;
		trainTab = train;
		grid = gv;
	}

	@Override
	public void onClick(final View v) {
		// Ids other than the three tabs fall through the switch with no change.
		switch (v.getId()) {
		case R.id.room_normal:
			normalTab.setBackgroundResource(R.drawable.room_level_focus);
			vipTab.setBackgroundResource(R.drawable.room_level_btn);
			trainTab.setBackgroundResource(R.drawable.room_level_btn);
			
			
			normalTab.setTextColor(page.owner.getColor(R.color.red));
			vipTab.setTextColor(page.owner.getColor(R.color.yellow));
			trainTab.setTextColor(page.owner.getColor(R.color.yellow));
			// Each RoomListAdapter is also its grid's click listener, so adapter and listener are
			// swapped together; otherwise a tap would index a different level's list than the one
			// shown.
			grid.setAdapter(page.adapters[0]);
			grid.setOnItemClickListener(page.adapters[0]);
			break;
		case R.id.room_vip:
			normalTab.setBackgroundResource(R.drawable.room_level_btn);
			vipTab.setBackgroundResource(R.drawable.room_level_focus);
			trainTab.setBackgroundResource(R.drawable.room_level_btn);
			normalTab.setTextColor(page.owner.getColor(R.color.yellow));
			vipTab.setTextColor(page.owner.getColor(R.color.red));
			trainTab.setTextColor(page.owner.getColor(R.color.yellow));
			grid.setAdapter(page.adapters[1]);
			grid.setOnItemClickListener(page.adapters[1]);
			break;
		case R.id.room_train:
			
			normalTab.setBackgroundResource(R.drawable.room_level_btn);
			vipTab.setBackgroundResource(R.drawable.room_level_btn);
			trainTab.setBackgroundResource(R.drawable.room_level_focus);
			normalTab.setTextColor(page.owner.getColor(R.color.yellow));
			vipTab.setTextColor(page.owner.getColor(R.color.yellow));
			trainTab.setTextColor(page.owner.getColor(R.color.red));
			
			grid.setAdapter(page.adapters[2]);
			grid.setOnItemClickListener(page.adapters[2]);
			break;
		}
	}
}
