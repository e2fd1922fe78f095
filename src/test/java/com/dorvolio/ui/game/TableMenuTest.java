/*
 * Tests what the table's menu and player slots open, under Robolectric against the test server:
 * the profile dialog or popup, muting, kicking, rotating, settings, the keep-alive ping, the chat
 * centre, and the help pages. The helpers build on the shared top() popup. menu opens the table
 * menu with the menu key and picks an item, profileOf taps the other slot, and rows waits until a
 * list in the top popup has rows. turnDevice follows a rotate from the menu, because the app only
 * records the orientation it wants and the Robolectric configuration has to be changed to match.
 * pings asks the server, through a second peer, how many keep-alive pings a user has sent.
 */
package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static com.dorvolio.ui.game.TableTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.game.TableTest.Peer;
import com.dorvolio.ui.menu.PopupMenu;
import com.dorvolio.ui.popup.FriendInfoPopup;
import com.dorvolio.ui.popup.FriendProfileDialog;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

@RunWith(RobolectricTestRunner.class)
public class TableMenuTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer();
	}

	/** The device turns to the orientation the app asked for, and tells the app. */
	static void turnDevice(CoThu activity) {
		// setQualifiers only changes the resources, so onConfigurationChanged is called by hand to
		// make the activity switch layouts; settle then lets the new views inflate before any
		// assertion.
		RuntimeEnvironment.setQualifiers(MainController.instance.isLandscape() ? "+land" : "+port");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		settle(500);
	}

	/** Taps the other player's slot and waits for the profile reply (15) to open the popup of that type. */
	static void profileOf(CoThu activity, Class<?> popup) {
		click(activity, R.id.player1);
		assertTrue(waitFor(() -> popup.isInstance(top()), 5000));
	}

	/** Opens the table's menu with the device's menu key and picks the item with that title. */
	static void menu(CoThu activity, int title) {
		settle(1000);
		// 82 is Android's KEYCODE_MENU, the device menu key.
		key(activity, 82);
		assertTrue(waitFor(() -> top() instanceof PopupMenu, 5000));
		pickItem(activity.getString(title));
		settle(300);
	}

	/**
	 * Returns 0 when no rows show up within 5 s, so assertEquals(5, rows(...)) fails with a count
	 * instead of a cast or null error. The count is read again from the top popup after the wait.
	 */
	static int rows(int listId) {
		return waitFor(() -> {
			ListView list = (ListView) top().findView(listId);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		}, 5000) ? ((ListView) top().findView(listId)).getAdapter().getCount() : 0;
	}

	@Test
	public void aPlayersProfileFromTheTable() throws Exception {
		CoThu activity = home("tm_boss");
		sitAt(activity, R.id.ic_home_caro, "Caro", 0);
		Peer guest = new Peer("tm_guest");
		guest.call(new Packet((short) 250).putInt((short) 203, code(0, 20, 0, 0)));
		// The guest fills players[1], which is the slot that profileOf taps.
		assertTrue(waitFor(() -> table().players[1] != null, 5000));
		// landscape: the dialog, its info tab, its victories tab (60: one row a game), then add friend (35)
		profileOf(activity, FriendProfileDialog.class);
		assertEquals("tm_guest", text(activity, R.id.room_game_title));
		assertEquals("tm_guest", text(activity, R.id.p_username));
		swipe((ViewPager) top().findView(R.id.pager), 1);
		assertEquals(5, rows(R.id.src_cate_pers_listview));
		click(activity, R.id.btn_detail1);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.cc_add_friend_notify_success), 5000));
		back(activity);
		// mute (310): the guest's chat no longer reaches the table
		profileOf(activity, FriendProfileDialog.class);
		click(activity, R.id.btn_detail0);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "tm_guest không được chat", 5000));
		back(activity);
		// A message that must not arrive cannot be waited for, so a fixed 1.5 s settle comes
		// before checking that the chat log is still empty.
		guest.send(new Packet((short) 450).putString((short) 101, "xin chao"));
		settle(1500);
		assertEquals(0, ((ListView) table().chatDialog.findView(R.id.listview)).getAdapter().getCount());
		// portrait: the popup, its victories tab, then kick (257)
		menu(activity, R.string.ico_label_rotate);
		turnDevice(activity);
		profileOf(activity, FriendInfoPopup.class);
		click(activity, R.id.btn1);
		assertEquals(5, rows(R.id.src_cate_pers_listview));
		click(activity, R.id.c_kick);
		assertTrue(waitFor(() -> table().players[1] == null, 5000));
	}

	/**
	 * Asks with packet 240, putting the name in field 20, and reads field 105, defaulting to 0.
	 * The IOException is wrapped in an unchecked exception so that pings can be called inside
	 * waitFor lambdas.
	 */
	static int pings(Peer asker, String name) {
		try {
			return asker.call(new Packet((short) 240).putString((short) 20, name)).getInt((short) 105, 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void rotateSettingsAndTheKeepAlivePing() throws Exception {
		CoThu activity = home("tm_menus");
		Peer asker = new Peer("tm_asker");
		// Cleared before sitting, so the table opens in landscape and the first rotate switches it
		// to portrait.
		AppConfig.showPortrait = false;
		sitAt(activity, R.id.ic_home_covay, "Cờ vây", 1);
		// No ping has been counted yet, right after sitting down.
		assertEquals(0, pings(asker, "tm_menus"));
		menu(activity, R.string.ico_label_setting);
		assertTrue(waitFor(() -> top().findView(R.id.check_show_port) != null, 3000));
		back(activity);
		// rotate (23): portrait, kept in the settings; the table and the notice panel take their
		// portrait layouts; and back
		View landscape = table().getRootView();
		menu(activity, R.string.ico_label_rotate);
		assertFalse(MainController.instance.isLandscape());
		assertTrue(AppConfig.showPortrait);
		turnDevice(activity);
		View portrait = table().getRootView();
		assertTrue(portrait != landscape && portrait.findViewById(R.id.ic_email) != null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nc_content_port).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.nc_land_layout).getVisibility());
		menu(activity, R.string.ico_label_rotate);
		assertTrue(MainController.instance.isLandscape());
		assertFalse(AppConfig.showPortrait);
		turnDevice(activity);
		assertTrue(table().getRootView() != portrait);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nc_land_layout).getVisibility());
		// the keep-alive ping, every 10 s while at the table
		assertTrue(waitFor(() -> pings(asker, "tm_menus") > 0, 15000)); // the looper's 10 s
	}

	/**
	 * Casts the top popup to CategoryScreen, so it may be called only after waiting for that
	 * screen; reads the list on the pager's first page.
	 */
	static ListView friends() {
		return (ListView) ((CategoryScreen) top()).pagerAdapter.pages.get(0).view.findViewById(R.id.listview);
	}

	@Test
	public void theChatCentreFromARoomAndATable() throws Exception {
		CoThu activity = home("tm_chatter");
		Peer gone = new Peer("tm_gone"), near = new Peer("tm_near");
		// Both peers send packet 35 naming tm_chatter, which gives the user two friends. gone then
		// closes its socket, and the 1 s settle lets the server see it go, so gone shows as
		// offline and is listed second.
		gone.call(new Packet((short) 35).putString((short) 20, "tm_chatter"));
		near.call(new Packet((short) 35).putString((short) 20, "tm_chatter"));
		gone.socket.close();
		settle(1000);
		roomList(activity, R.id.ic_home_caro);
		boardList(activity, "Caro", 0);
		// from a room: a popup over the board list; its friend list, online first, both inviting
		click(activity, R.id.ic_chat);
		assertTrue(waitFor(() -> top() instanceof CategoryScreen, 3000));
		assertTrue(page() instanceof RoomActivity);
		assertTrue(waitFor(() -> friends().getAdapter() != null && friends().getAdapter().getCount() == 2, 5000));
		View first = FriendsTest.row(friends(), 0), second = FriendsTest.row(friends(), 1);
		assertEquals("tm_near", ((TextView) first.findViewById(R.id.txt_nickname)).getText().toString());
		assertEquals("tm_gone", ((TextView) second.findViewById(R.id.txt_nickname)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.invite).getVisibility());
		back(activity);
		// from a table, its mail button
		joinBoard(activity, 0, 2);
		click(activity, R.id.ic_email);
		assertTrue(waitFor(() -> top() instanceof CategoryScreen, 3000));
		assertTrue(page() instanceof BoardState);
		assertTrue(waitFor(() -> friends().getAdapter() != null && friends().getAdapter().getCount() == 2, 5000));
		// a friend's profile from there, though the friend is not at the table
		FriendsTest.choose(friends(), "tm_near", false, activity.getString(R.string.cc_view_info));
		assertTrue(waitFor(() -> top() instanceof FriendProfileDialog || top() instanceof FriendInfoPopup, 5000));
	}

	/**
	 * Reads the URL that Robolectric's WebView shadow last recorded for the help popup on top.
	 */
	static String url(CoThu activity) {
		return shadowOf((WebView) top().findView(R.id.news_content)).getLastLoadedUrl();
	}

	@Test
	public void helpPagesFromTheRoomsAndTheTablesMenus() {
		CoThu activity = home("tm_helper");
		roomList(activity, R.id.ic_home_cotuong);
		// The room menu and the board-list menu both lead to this rules page; only the table's own
		// menu leads to the tutorial URL checked at the end.
		String rules = "http://rules.example/help/index.php?query=luat-choi-co-tuong&lang=VI";
		pickMenu(activity, 1);
		assertTrue(waitFor(() -> top() instanceof HelpActivity, 3000));
		assertEquals(activity.getString(R.string.ico_label_rules), text(activity, R.id.room_game_title));
		assertEquals(rules, url(activity));
		back(activity);
		boardList(activity, "Cờ tướng", 0);
		pickMenu(activity, 1);
		assertTrue(waitFor(() -> top() instanceof HelpActivity, 3000));
		assertEquals(activity.getString(R.string.menu_tutorial), text(activity, R.id.room_game_title));
		assertEquals(rules, url(activity));
		back(activity);
		// Landscape is forced before joining so the table's menu is opened with the menu key, as
		// in the other tests.
		AppConfig.showPortrait = false;
		joinBoard(activity, 0, 2);
		menu(activity, R.string.ico_label_help);
		assertTrue(waitFor(() -> top() instanceof HelpActivity, 3000));
		assertEquals(activity.getString(R.string.menu_tutorial), text(activity, R.id.room_game_title));
		assertEquals("http://boardgame.example/help/index.php?query=huong-dan-choi-co-tuong&lang=VI", url(activity));
	}
}
