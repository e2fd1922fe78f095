package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static com.dorvolio.ui.game.TableTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.game.TableTest.Peer;
import com.dorvolio.ui.menu.PopupMenu;
import com.dorvolio.ui.popup.FriendInfoPopup;
import com.dorvolio.ui.popup.FriendProfileDialog;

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
		activity.onKeyDown(82, null);
		assertTrue(waitFor(() -> top() instanceof PopupMenu, 5000));
		pickItem(activity.getString(title));
		settle(300);
	}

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
		assertTrue(waitFor(() -> table().players[1] != null, 5000));
		// landscape: the dialog, its info tab, its victories tab (60: one row a game), then add friend (35)
		profileOf(activity, FriendProfileDialog.class);
		assertEquals("tm_guest", text(activity, R.id.room_game_title));
		assertEquals("tm_guest", text(activity, R.id.p_username));
		((ViewPager) top().findView(R.id.pager)).setCurrentItem(1);
		assertEquals(5, rows(R.id.src_cate_pers_listview));
		click(activity, R.id.btn_detail1);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.cc_add_friend_notify_success), 5000));
		back(activity);
		// mute (310): the guest's chat no longer reaches the table
		profileOf(activity, FriendProfileDialog.class);
		click(activity, R.id.btn_detail0);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "tm_guest không được chat", 5000));
		back(activity);
		guest.send(new Packet((short) 450).putString((short) 101, "xin chao"));
		settle(1500);
		assertEquals(0, ((ListView) table().chatDialog.findView(R.id.listview)).getAdapter().getCount());
		// portrait: the popup, its victories tab, then kick (257)
		AppConfig.showPortrait = false;
		menu(activity, R.string.ico_label_rotate);
		turnDevice(activity);
		profileOf(activity, FriendInfoPopup.class);
		click(activity, R.id.btn1);
		assertEquals(5, rows(R.id.src_cate_pers_listview));
		click(activity, R.id.c_kick);
		assertTrue(waitFor(() -> table().players[1] == null, 5000));
	}
}
