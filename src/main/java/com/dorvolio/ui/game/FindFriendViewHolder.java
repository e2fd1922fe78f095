/*
 * Caches a find-friend row's name and detail TextViews; FindFriendAdapter attaches it to the row
 * as its tag.
 */
package com.dorvolio.ui.game;

import android.widget.TextView;

final class FindFriendViewHolder {

	TextView nameView;
	TextView detailView;
	final FindFriendAdapter adapter;

	FindFriendViewHolder(FindFriendAdapter adapter) {
		this.adapter = adapter;
	}
}
