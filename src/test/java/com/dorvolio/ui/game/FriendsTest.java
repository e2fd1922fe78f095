/*
 * Tests the chat centre's friend list, add-friend form, friend menu and whispers against the
 * server. Other accounts are played by TableTest.Peer connections that send and read packets
 * directly while the app is logged in as one account. The tests compare what the peers set up with
 * the app's view by reading the list's adapter and building its rows, not by looking at what is
 * drawn. Account names carry a prefix for each test, since accounts stay on the server for the
 * run.
 */
package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.game.TableTest.Peer;
import com.dorvolio.ui.emoticon.Friend;
import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.emoticon.Whisper;
import com.dorvolio.ui.popup.FriendProfileDialog;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer();
	}

	/** Opens the chat centre from the home screen: its friend list. */
	static ListView friendList(CoThu activity) {
		// Opening the chat centre needs the home screen; the list is taken from the first page of
		// the CategoryScreen's pager.
		click(activity, R.id.btn_chat_center);
		assertTrue(waitFor(() -> page() instanceof CategoryScreen, 5000));
		return (ListView) tab(0).findViewById(R.id.listview);
	}

	static View tab(int i) {
		return ((CategoryScreen) page()).pagerAdapter.pages.get(i).view;
	}

	static View row(ListView list, int i) {
		// Builds a new row for position i with no view to reuse, so its fields show the adapter's
		// current data whether or not that row is on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/** Taps (or long-taps) the friend's row and picks the menu item with that title. */
	static void choose(ListView list, String friend, boolean longTap, String title) {
		int i = index(list, friend);
		// A long tap goes straight to the adapter's listener; a short tap goes through the list.
		if (longTap) {
			((FriendListAdapter) list.getAdapter()).onItemLongClick(list, null, i, i);
		} else {
			clickItem(list, i);
		}
		// The menu item is then picked by its title through TableTest.pickItem.
		TableTest.pickItem(title);
	}

	static int index(ListView list, String friend) {
		int i = 0;
		// Scans from the top with no upper bound, so the name must be in the list.
		while (!name(list, i).equals(friend)) {
			i++;
		}
		return i;
	}

	static String name(ListView list, int i) {
		return ((Friend) list.getAdapter().getItem(i)).name;
	}

	@Test
	public void chatCentreListsOnlineFriendsFirstWithInvitations() throws Exception {
		Peer amy = new Peer("fl_amy"), bob = new Peer("fl_bob"), cat = new Peer("fl_cat"), dan = new Peer("fl_dan");
		amy.call(35, "fl_bob");
		bob.call(36, "fl_amy");
		amy.call(35, "fl_cat");
		dan.call(35, "fl_amy");
		// Closing amy's and cat's sockets leaves them offline; amy then logs in through the app,
		// with bob still connected and cat not.
		amy.socket.close();
		cat.socket.close();
		CoThu activity = logIn("fl_amy");
		ListView list = friendList(activity);
		assertTrue(waitFor(() -> list.getAdapter() != null, 5000));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("fl_cat", name(list, 2)); // offline last
		for (int i = 0; i < 3; i++) {
			View row = row(list, i);
			String who = name(list, i);
			assertEquals(who, ((TextView) row.findViewById(R.id.txt_nickname)).getText().toString());
			// Only fl_bob, who answered with 36, has the invite mark hidden; fl_cat and fl_dan
			// show it.
			assertEquals(who.equals("fl_bob") ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.invite).getVisibility());
		}
	}

	@Test
	public void addFriendChecksTheNameAndShowsTheRequestOnBothSides() throws Exception {
		Peer gus = new Peer("fa_gus");
		CoThu activity = signUpAndLogIn("fa_eve");
		ListView list = friendList(activity);
		swipe(((CategoryScreen) page()).pager, 2);
		View form = tab(2);
		// Each row holds the name typed and the notice expected, in order: a name with a space,
		// the account's own name, an unknown name, a valid name, and the same name again.
		Object[][] cases = { { "a b", activity.getString(R.string.msg_username_validate) },
				{ "fa_eve", activity.getString(R.string.cc_add_friend_notify_1) },
				{ "fa_nobody", "fa_nobody không tồn tại" },
				{ "fa_gus", activity.getString(R.string.cc_add_friend_notify_success) },
				{ "fa_gus", activity.getString(R.string.ico_noti_frienddup) } };
		for (Object[] c : cases) {
			type((EditText) form.findViewById(R.id.edtInputName), (String) c[0]);
			click(form.findViewById(R.id.ico_btn_send));
			// The expected text also serves as the failure message.
			assertTrue((String) c[1], waitForText(activity, R.id.txt_notify_msg, (String) c[1], 5000));
		}
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("fa_gus", name(list, 0));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.invite).getVisibility());
		// The first packet of gus's reply to 23 is a header; the entry after it names fa_eve and
		// has 0 under 72.
		Packet theirs = gus.call(new Packet((short) 23)).next;
		assertEquals("fa_eve", theirs.getString((short) 20, ""));
		assertEquals(0, theirs.getInt((short) 72, -1));
	}

	@Test
	public void friendMenuAcceptsChatsRemovesAndRejects() throws Exception {
		CoThu activity = signUpAndLogIn("fm_joy");
		Peer ian = new Peer("fm_ian"), kim = new Peer("fm_kim");
		ian.call(35, "fm_joy");
		kim.call(35, "fm_joy");
		ListView list = friendList(activity);
		// Both 35 calls must have reached the app before the menus are tried.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));

		choose(list, "fm_kim", false, activity.getString(R.string.cc_view_info)); // 15: the profile popup
		assertTrue(waitFor(() -> top() instanceof FriendProfileDialog, 5000));
		key(activity, 4);

		choose(list, "fm_ian", false, activity.getString(R.string.cc_accept_invite));
		String accepted = activity.getString(R.string.accept_friend_header) + "fm_ian";
		assertTrue(waitForText(activity, R.id.txt_notify_msg, accepted, 5000));
		// Accepting hides the invite mark on fm_ian's row and sends fm_ian a packet that names
		// fm_joy.
		assertEquals(View.INVISIBLE, row(list, index(list, "fm_ian")).findViewById(R.id.invite).getVisibility());
		assertEquals("fm_joy", ian.read().getString((short) 20, ""));

		choose(list, "fm_ian", true, activity.getString(R.string.cc_chat_now));
		// Chat now moves the pager to its third page, sets that page's type to "13" and makes
		// fm_ian the last whisper user.
		assertTrue(waitFor(() -> ((CategoryScreen) page()).pager.getCurrentItem() == 2, 3000));
		assertEquals("13", ((CategoryScreen) page()).pagerAdapter.pages.get(2).type);
		assertEquals("fm_ian", ChatEmotionManager.lastWhisperUser);

		choose(list, "fm_ian", true, activity.getString(R.string.cc_cancel_friend));
		String removed = activity.getString(R.string.abort_friend_header);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, removed + "fm_ian", 5000));
		// Cancelling shows the notice and sends fm_ian a type 37 packet.
		assertEquals(37, ian.read().type);

		kim.send(new Packet((short) 37).putString((short) 20, "fm_joy")); // kim takes the invitation back
		assertTrue(waitForText(activity, R.id.txt_notify_msg, removed + "fm_kim", 5000));
		// After both removals the list is empty.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void whisperToAFriendAndBackThenToAnOfflinePlayer() throws Exception {
		Peer mia = new Peer("fw_mia"), leo = new Peer("fw_leo");
		mia.call(35, "fw_leo");
		leo.call(36, "fw_mia");
		mia.socket.close();
		CoThu activity = logIn("fw_mia");
		ListView list = friendList(activity);
		// Waits until the first entry is online; fw_leo is the only friend, and he is still
		// connected.
		assertTrue(waitFor(() -> list.getAdapter() != null && ((Friend) list.getAdapter().getItem(0)).online, 5000));
		clickItem(list, 0); // an online friend: chat now
		assertTrue(waitFor(() -> ((CategoryScreen) page()).pager.getCurrentItem() == 2, 3000));
		View chat = tab(2);
		EditText input = (EditText) chat.findViewById(R.id.ico_txt_message);
		type(input, "xin chao ");
		// Position 9 is the end of "xin chao ", so the emoticon from the grid's first cell goes
		// there and lengthens the text.
		input.setSelection(9);
		click(chat.findViewById(R.id.ico_btn_emotion));
		GridView grid = (GridView) chat.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		clickItem(grid, 0);
		String sent = input.getText().toString();
		assertTrue(sent.length() > 9);
		click(chat.findViewById(R.id.ico_btn_send));
		Packet got = leo.read();
		assertEquals(90, got.type);
		assertEquals("fw_mia", got.getString((short) 20, ""));
		// The server passes the whisper on to fw_leo as type 90 naming the sender, with the
		// trimmed text under 101.
		assertEquals(sent.trim(), got.getString((short) 101, ""));

		leo.send(new Packet((short) 90).putString((short) 20, "fw_mia").putString((short) 101, "mot"));
		leo.send(new Packet((short) 90).putString((short) 20, "fw_mia").putString((short) 101, "hai"));
		ListView talk = (ListView) chat.findViewById(R.id.listChat);
		// theirs are grouped after mine
		assertTrue(waitFor(() -> talk.getAdapter().getCount() == 2
				&& ((Whisper) talk.getAdapter().getItem(1)).message.equals("mot\nhai"), 5000));
		// Both texts show in the one row at index 1, joined by a newline.
		assertEquals("mot\nhai", ((TextView) row(talk, 1).findViewById(R.id.chat_content)).getText().toString());
		swipe(((CategoryScreen) page()).pager, 1);
		ListView messages = (ListView) tab(1).findViewById(R.id.listview);
		assertTrue(waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1, 3000));
		// The messages tab holds one conversation and shows only its latest text.
		assertEquals("hai", ((TextView) row(messages, 0).findViewById(R.id.txt_last_message)).getText().toString());

		leo.socket.close();
		// fw_leo disconnects; after 0.5 s of turning, a new whisper to him brings up the offline
		// dialog.
		settle(500);
		swipe(((CategoryScreen) page()).pager, 2);
		type(input, "alo");
		click(chat.findViewById(R.id.ico_btn_send));
		assertTrue(waitForText(activity, R.id.dialog_title, "fw_leo hiện đang offline", 5000));
	}

	@Test
	public void friendsAlikeKeepTheServersOrder() throws Exception {
		Peer ona = new Peer("fo_ona");
		for (String friend : new String[] { "fo_pia", "fo_quy", "fo_rex", "fo_sam" }) {
			// Each friend connects once and disconnects, so all four are offline when ona invites
			// them.
			new Peer(friend).socket.close();
			ona.call(35, friend);
		}
		java.util.List<String> sent = new java.util.ArrayList<String>();
		// Records the order in which the server sends ona's list, skipping the header.
		for (Packet p = ona.call(new Packet((short) 23)).next; p != null; p = p.next) {
			sent.add(p.getString((short) 20, ""));
		}
		ona.socket.close();
		CoThu activity = logIn("fo_ona");
		ListView list = friendList(activity);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000));
		for (int i = 0; i < 4; i++) { // all offline, all invited by her
			// Entries that are alike in status must keep the server's order exactly.
			assertEquals(sent.get(i), name(list, i));
		}
	}
}
