/*
 * Lists friend search results, each row showing a name and a line with level and formatted gold.
 * Rows are recycled through convertView, with a FindFriendViewHolder stored as the view tag, so
 * the child views are looked up only when a row is first inflated.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.emoticon.Friend;

import vn.talribex.cothu.R;

final class FindFriendAdapter extends BaseAdapter {

	private List<Friend> friends;

	public FindFriendAdapter(List<Friend> entrys) {
		// The list is kept by reference, not copied, so the caller's later changes show after
		// notifyDataSetChanged.
		friends = entrys;
	}

	public final Friend getFriend(int i) {
		return friends.get(i);
	}

	public final int getCount() {
		return friends.size();
	}

	public final Object getItem(int i) {
		return getFriend(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View convertView, ViewGroup parent) {
		FindFriendViewHolder holder;
		if (convertView == null) {
			convertView = MainController.instance.inflate(R.layout.find_friend_item);
			holder = new FindFriendViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.username);
			holder.detailView = (TextView) convertView.findViewById(R.id.user_detail);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set when it was first inflated.
			holder = (FindFriendViewHolder) convertView.getTag();
		}
		holder.nameView.setText(getFriend(i).name);
		// Example: level 5 gives "Level: 5 - Gold: " followed by GameUtils.formatAmount of the
		// money with false as its flag.
		holder.detailView.setText("Level: " + getFriend(i).level + " - Gold: " + GameUtils.formatAmount(getFriend(i).money, false));
		return convertView;
	}
}
