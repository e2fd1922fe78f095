package com.dorvolio.ui.game;

import java.util.Comparator;

import com.dorvolio.ui.emoticon.Friend;

final class FriendComparator implements Comparator {

	public final int compare(Object obj, Object obj1) {
		Friend entry1 = (Friend) obj;
		Friend entry2 = (Friend) obj1;
		if (entry1.isSet && entry2.isSet) {
			return Integer.compare(entry1.status, entry2.status);
		}
		if (!entry1.isSet && entry2.isSet) {
			return 1;
		}
		return entry1.isSet ? -1 : 0;
	}
}
