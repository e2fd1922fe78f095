/*
 * Orders friends with online ones first, and online friends by ascending status number.
 */
package com.dorvolio.ui.game;

import java.util.Comparator;

import com.dorvolio.ui.emoticon.Friend;

final class FriendComparator implements Comparator {

	public final int compare(Object obj, Object obj1) {
		Friend entry1 = (Friend) obj;
		Friend entry2 = (Friend) obj1;
		if (entry1.online && entry2.online) {
			return Integer.compare(entry1.status, entry2.status);
		}
		if (!entry1.online && entry2.online) {
			return 1;
		}
		// Example: online against offline gives -1, and two offline friends give 0, which keeps
		// their order under the stable Collections.sort.
		return entry1.online ? -1 : 0;
	}
}
