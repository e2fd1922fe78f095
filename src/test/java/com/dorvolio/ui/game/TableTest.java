/*
 * Robolectric tests that drive the app from the home screen through the district popup, the room
 * list and a room's board list to a table, against one game server started for the whole class.
 * Peer opens a second login over its own socket and sends packets that seat it, invite, get ready,
 * start or leave, so the app's screens have something to react to. The helpers chain: home, then
 * roomList, then boardList, then joinBoard, with sitAt doing all of these. Each helper waits for
 * its next page before returning, so the caller can rely on page() and top(). The static
 * HomeScreen.pendingGameId and the peers list carry state between calls.
 */
package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.crypto.CryptoKey;
import com.dorvolio.crypto.CryptoManager;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.popup.DistrictDialog;
import com.dorvolio.ui.popup.InvitePopup;
import com.dorvolio.ui.popup.MessageDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

@RunWith(RobolectricTestRunner.class)
public class TableTest {
	/**
	 * Runs once before every test of the class; the app and every Peer talk to this one server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer();
	}

	/**
	 * Holds every Peer ever made, so its socket stays reachable for the whole run; nothing here
	 * removes or closes one.
	 */
	static final java.util.List<Peer> peers = new java.util.ArrayList<Peer>();

	/** A second player over its own socket: registers, logs in, then sends packets. */
	static final class Peer {
		final Socket socket;
		final InputStream in;
		final OutputStream out;

		/**
		 * The order is fixed: the reply to type 0 carries the key, which must be set before the
		 * register packet (type 1) and the login packet (type 5) go out.
		 */
		Peer(String name) throws IOException {
			peers.add(this); // an unreachable socket is closed by the collector
			// With server.host unset, getProperty gives null, and a Socket made with a null host
			// connects to the loopback address on the fixed port 6677.
			socket = new Socket(System.getProperty("server.host"), 6677);
			// A read that gets nothing for 10 s throws SocketTimeoutException instead of blocking
			// the test forever.
			socket.setSoTimeout(10000);
			in = socket.getInputStream();
			out = socket.getOutputStream();
			CryptoManager.getInstance().setKey(new CryptoKey(call(new Packet((short) 0)).getBytes((short) 2)));
			// A static, so the value is shared by every Packet in this JVM from here on.
			Packet.encryptionState = 1;
			call(new Packet((short) 1).putString((short) 20, name).putString((short) 22, "secret1"));
			// Field 21 holds the MD5 of the password registered in field 22 just above; the two
			// literals must stay equal.
			call(new Packet((short) 5).putString((short) 20, name).putString((short) 21, AppConfig.md5("secret1")));
		}

		/** Sends the packet and reads up to its reply, past the server's own packets (a login's notices). */
		Packet call(Packet p) throws IOException {
			out.write(p.toBytes());
			Packet reply;
			// Replies of other types are read and dropped, so a reply left unread by send() is
			// skipped here. If the awaited type never comes, the socket timeout ends the loop with
			// an IOException.
			while ((reply = read()).type != p.type) {
			}
			return reply;
		}

		/**
		 * Puts the name in field 20, where the constructor's packets carry it too.
		 */
		Packet call(int type, String name) throws IOException {
			return call(new Packet((short) type).putString((short) 20, name));
		}

		/**
		 * Reads the next frame but the server's notices, turning the app's looper meanwhile (its
		 * packets may wait there).
		 */
		Packet read() throws IOException {
			Packet p;
			do {
				// The wait's result is ignored: after 5 s with nothing available, readFrom still
				// blocks until the socket's 10 s timeout.
				waitFor(() -> {
					try {
						return in.available() > 0;
					} catch (IOException e) {
						// An IOException ends the wait at once, so that readFrom meets the same
						// failure and throws it.
						return true;
					}
				}, 5000);
				p = new Packet();
				p.readFrom(in);
			} while (p.type == 1000);
			return p;
		}

		/**
		 * Does not read the reply. The 300 ms settle gives the app time to react, and the reply
		 * waits in the stream until a later call skips it.
		 */
		void send(Packet p) throws IOException {
			out.write(p.toBytes());
			settle(300);
		}
	}

	/**
	 * The game code of Cờ tướng, the 21 passed to code() and compared with
	 * HomeScreen.selectedIndex. The tests pair 20 with Caro, 22 with Cờ úp and 23 with Cờ vây.
	 */
	static final int CO_TUONG = 21;

	/** The code of a board: district, game, room and board, a byte each. */
	static int code(int district, int game, int room, int board) {
		// Each argument must lie in 0..255, because nothing masks it and a larger one spills into
		// the next byte. Example: code(0, 23, 0, 2) = 23 << 16 | 2 = 1507330.
		return district << 24 | game << 16 | room << 8 | board;
	}

	/** Starts the app with no district chosen yet: the home screen. */
	static CoThu home(String name) {
		// A static: a value left by an earlier test would make roomList skip the district popup.
		HomeScreen.pendingGameId = -1;
		return signUpAndLogIn(name);
	}

	/** A finger's tap on the view: down, then up at its centre. */
	static void tap(View v) {
		catchUp();
		long t = android.os.SystemClock.uptimeMillis();
		// Centre in v's own coordinates, since the events go straight to v; a view not yet laid
		// out is tapped at (0, 0).
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events share the down time t, and the up comes 50 ms later, well under the
		// long-press timeout.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The device's Back key, once the page has come in. */
	static void back(CoThu activity) {
		settle(1000);
		// Key code 4 is Android's KEYCODE_BACK.
		key(activity, 4);
	}

	/** The pager's page whose title reads so. */
	static View pageTitled(String title) {
		ViewPager pager = (ViewPager) page().findView(R.id.pager);
		// Only pages the pager holds as children are searched, so a page far from the current one
		// gives null. The waits below check for null before calling rooms() or boards().
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			if (((TextView) v.findViewById(R.id.title_of_tab_page)).getText().toString().equals(title)) {
				return v;
			}
		}
		return null;
	}

	static GridView rooms(String game) {
		return (GridView) pageTitled(game).findViewById(R.id.gridview);
	}

	static GridView boards(int room) {
		// Rooms are counted from 0 and their titles from 1: room 0 is the page "Phòng 1".
		return ((PullToRefreshGridView) pageTitled("Phòng " + (room + 1)).findViewById(R.id.pull_refresh_gridview))
				.getRefreshableView();
	}

	/** From the home screen: the game, the district popup, the first district: the room list. */
	static void roomList(CoThu activity, int icon) {
		tap(find(activity, icon));
		// Checked after the tap: -1 means no district was chosen yet, so the popup is expected and
		// its first district is picked. Otherwise the game opens its rooms directly.
		if (HomeScreen.pendingGameId == -1) {
			assertTrue(waitFor(() -> top() instanceof DistrictDialog, 5000));
			ListView list = (ListView) find(activity, R.id.list_district);
			// A fresh row that the adapter builds, not one laid out in the list.
			click(list.getAdapter().getView(0, null, list));
		}
		assertTrue(waitFor(() -> page() instanceof RoomListActivity, 5000));
		settle(500);
	}

	/** From the room list: the room: its board list. */
	static void boardList(CoThu activity, String game, int room) {
		assertTrue(waitFor(() -> rooms(game).getCount() > 0, 5000));
		clickItem(rooms(game), room);
		assertTrue(waitFor(() -> page() instanceof RoomActivity, 5000));
		// A room is expected to hold 8 boards; the wait lasts until all have come in.
		assertTrue(waitFor(() -> boards(room).getCount() == 8, 5000));
	}

	static void joinBoard(CoThu activity, int room, int board) {
		clickItem(boards(room), board);
		assertTrue(waitFor(() -> page() instanceof BoardState, 8000));
		settle(500);
	}

	@Test
	public void pickAGameThenADistrict() {
		CoThu activity = home("tbl_pick");
		tap(find(activity, R.id.ic_home_cotuong));
		assertTrue(waitFor(() -> top() instanceof DistrictDialog, 5000));
		ListView list = (ListView) find(activity, R.id.list_district);
		// Three districts; the second one, index 1, is named "Khu vực 2".
		assertEquals(3, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Khu vực 2", ((TextView) second.findViewById(R.id.district_name)).getText().toString());
		click(second);
		assertTrue(waitFor(() -> page() instanceof RoomListActivity, 5000));
		// pendingGameId reads 1 after the entry at index 1 is picked.
		assertEquals(1, HomeScreen.pendingGameId);
		assertEquals(CO_TUONG, HomeScreen.selectedIndex);
		assertTrue(waitFor(() -> rooms("Cờ tướng").getCount() == 2, 5000));
		// back home, and with the district chosen a game goes straight to its rooms
		back(activity);
		assertTrue(waitFor(() -> shown(HomeScreen.class), 5000));
		click(activity, R.id.home_caro);
		assertTrue(waitFor(() -> page() instanceof RoomListActivity, 5000));
		assertFalse(top() instanceof DistrictDialog);
		assertTrue(waitFor(() -> rooms("Caro").getCount() == 2, 5000));
	}

	static BoardInfo board(int room, int board) {
		return (BoardInfo) boards(room).getAdapter().getItem(board);
	}

	@Test
	public void roomListLevelsSwipeMenuAndChat() {
		CoThu activity = home("tbl_rooms");
		roomList(activity, R.id.ic_home_caro);
		View caro = pageTitled("Caro");
		assertTrue(waitFor(() -> rooms("Caro").getCount() == 2, 5000));
		click(caro.findViewById(R.id.room_vip));
		// The VIP filter puts room id 2 first, and the training filter puts room id 4 first.
		assertEquals(2, ((RoomInfo) rooms("Caro").getAdapter().getItem(0)).roomId);
		click(caro.findViewById(R.id.room_train));
		assertEquals(4, ((RoomInfo) rooms("Caro").getAdapter().getItem(0)).roomId);
		// swiping to the next game asks for its rooms
		ViewPager pager = (ViewPager) page().findView(R.id.pager);
		swipe(pager, pager.getCurrentItem() + 1);
		assertTrue(waitFor(() -> pageTitled("Cờ tướng") != null && rooms("Cờ tướng").getCount() == 2, 5000));
		// selectedIndex follows the pager's page: it is 21 once the Cờ tướng page shows.
		assertEquals(CO_TUONG, HomeScreen.selectedIndex);
		// the menu: quick play is a notice, then the rules, then the settings
		pickMenu(activity, 0);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "Chức năng đang phát triển", 3000));
		back(activity);
		pickMenu(activity, 1);
		assertTrue(waitFor(() -> top() instanceof HelpActivity, 3000));
		back(activity);
		pickMenu(activity, 2);
		assertTrue(waitFor(() -> top().findView(R.id.check_not_show_invite) != null, 3000));
		back(activity);
		click(activity, R.id.ic_chat);
		assertTrue(waitFor(() -> top() instanceof CategoryScreen, 3000));
	}

	@Test
	public void enterARoomAndRefreshItsBoards() throws Exception {
		CoThu activity = home("tbl_boards");
		roomList(activity, R.id.ic_home_covay);
		boardList(activity, "Cờ vây", 0);
		// Board 7 is locked, and board 2 starts empty; aLockedBoardAsksForItsPassword opens board
		// 7 with a password.
		assertEquals(1, board(0, 7).lock);
		assertEquals(0, board(0, 2).playerCount);
		// another player sits at board 2; a pull on the grid shows it
		new Peer("tbl_boardpeer").call(new Packet((short) 250).putInt((short) 203, code(0, 23, 0, 2)));
		View grid = pageTitled("Phòng 1").findViewById(R.id.pull_refresh_gridview);
		drag(grid, grid.getWidth() / 2f, 1, 0, 20, (grid.getHeight() - 1) / 20, 20); // down from its top
		assertTrue(waitFor(() -> board(0, 2).playerCount == 1, 5000));
		// swiping to the next room loads its boards; they are asked for again every 10 s
		ViewPager pager = (ViewPager) page().findView(R.id.pager);
		swipe(pager, pager.getCurrentItem() + 1);
		assertTrue(waitFor(() -> pageTitled("Phòng 2") != null && boards(1).getCount() == 8, 5000));
		new Peer("tbl_boardpeer2").call(new Packet((short) 250).putInt((short) 203, code(0, 23, 1, 4)));
		assertTrue(waitFor(() -> board(1, 4).playerCount == 1, 15000)); // the looper's 10 s
		// Back: the room list, then home
		back(activity);
		assertTrue(waitFor(() -> page() instanceof RoomListActivity, 5000));
		back(activity);
		assertTrue(waitFor(() -> page() instanceof HomeScreen, 5000));
	}

	/**
	 * The seat-0 name, a comma, then the seat-1 name.
	 */
	static String names(CoThu activity) {
		return ((TextView) page().findView(R.id.player0).findViewById(R.id.p_username)).getText() + ","
				+ ((TextView) page().findView(R.id.player1).findViewById(R.id.p_username)).getText();
	}

	@Test
	public void joinABoard() throws Exception {
		CoThu activity = home("tbl_join");
		new Peer("tbl_joinpeer").call(new Packet((short) 250).putInt((short) 203, code(0, 22, 0, 1)));
		roomList(activity, R.id.ic_home_coup);
		boardList(activity, "Cờ úp", 0);
		joinBoard(activity, 0, 1);
		assertEquals("1.000", text(activity, R.id.money_text));
		assertEquals("tbl_join,tbl_joinpeer", names(activity));
		// After joining, encodeRoom of currentRoom gives back the full code of the board, district
		// and game included.
		assertEquals(code(0, 22, 0, 1), RoomActivity.encodeRoom(RoomActivity.currentRoom));
	}

	@Test
	public void aLockedBoardAsksForItsPassword() {
		CoThu activity = home("tbl_locked");
		roomList(activity, R.id.ic_home_cothe);
		boardList(activity, "Cờ thế", 0);
		clickItem(boards(0), 7);
		assertTrue(waitFor(() -> top().findView(R.id.pop_edittext) != null, 5000));
		// A wrong password gives the notice. Back closes it, and the password popup shows again.
		type(activity, R.id.pop_edittext, "0000");
		click(activity, R.id.pop_button);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "Mật khẩu bàn không đúng", 5000));
		back(activity);
		assertTrue(waitFor(() -> top().findView(R.id.pop_edittext) != null, 5000));
		type(activity, R.id.pop_edittext, "1234");
		click(activity, R.id.pop_button);
		assertTrue(waitFor(() -> page() instanceof BoardState, 5000));
		// Holds only if no MessageDialog appears during the whole 2 s wait.
		assertFalse(waitFor(() -> top() instanceof MessageDialog, 2000)); // no notice over the table
		// currentRoom holds the board's index, 7.
		assertEquals(7, RoomActivity.currentRoom);
	}

	@Test
	public void acceptAnInvitation() throws Exception {
		CoThu activity = home("tbl_invited");
		roomList(activity, R.id.ic_home_cotuong);
		Peer inviter = new Peer("tbl_inviter");
		// The inviter sits at district 2, game 21, room 1, board 3. The type 255 packet that
		// follows names the invitee in field 20.
		inviter.call(new Packet((short) 250).putInt((short) 203, code(2, 21, 1, 3)));
		inviter.send(new Packet((short) 255).putString((short) 20, "tbl_invited"));
		assertTrue(waitFor(() -> top() instanceof InvitePopup, 5000));
		assertTrue(text(activity, R.id.tv_msg).contains("tbl_inviter"));
		click(activity, R.id.btn_accept);
		assertTrue(waitFor(() -> page() instanceof BoardState, 5000));
		settle(500);
		// Accepting seats the app at the inviter's board, with the invitee in seat 0.
		assertEquals(code(2, 21, 1, 3), RoomActivity.encodeRoom(RoomActivity.currentRoom));
		assertEquals("tbl_invited,tbl_inviter", names(activity));
	}

	@Test
	public void invitationsCloseByThemselvesAndCanBeTurnedOff() throws Exception {
		CoThu activity = home("tbl_noinv");
		Peer inviter = new Peer("tbl_inviter2");
		inviter.call(new Packet((short) 250).putInt((short) 203, code(0, 20, 0, 0)));
		inviter.send(new Packet((short) 255).putString((short) 20, "tbl_noinv"));
		assertTrue(waitFor(() -> top() instanceof InvitePopup, 5000));
		assertTrue(waitFor(() -> !(top() instanceof InvitePopup), 20000)); // the looper's 15 s
		// turned off in the settings: none shows
		pickMenu(activity, 1);
		click(activity, R.id.check_not_show_invite);
		click(activity, R.id.save_config);
		inviter.send(new Packet((short) 255).putString((short) 20, "tbl_noinv"));
		settle(2000);
		// The absence is only shown for the 2 s settle above.
		assertFalse(top() instanceof InvitePopup);
		// on again; "don't show" ticked when closing: the server sends no more
		pickMenu(activity, 1);
		click(activity, R.id.check_not_show_invite);
		click(activity, R.id.save_config);
		inviter.send(new Packet((short) 255).putString((short) 20, "tbl_noinv"));
		assertTrue(waitFor(() -> top() instanceof InvitePopup, 5000));
		click(activity, R.id.checkbox);
		click(activity, R.id.btn_close);
		settle(1000);
		inviter.send(new Packet((short) 255).putString((short) 20, "tbl_noinv"));
		settle(2000);
		assertFalse(top() instanceof InvitePopup);
		// The local setting stays on, so the popup is missing after the tick because the server
		// sends no more.
		assertTrue(AppConfig.inviteEnabled);
	}

	static BoardState table() {
		return (BoardState) page();
	}

	/** From the home screen to board 0 of room 0 of the game: seated there, the boss. */
	static BoardState sitAt(CoThu activity, int icon, String game, int board) {
		roomList(activity, icon);
		boardList(activity, game, 0);
		joinBoard(activity, 0, board);
		return table();
	}

	/** The boss asks for the robot at the empty seat and starts the game: the first turn is the boss's. */
	static void startWithTheRobot(CoThu activity) {
		// Tapping the free seat 1 offers the robot, and the robot must be seated and ready before
		// the start button reads "Bắt đầu".
		click(activity, R.id.player1);
		assertTrue(waitFor(() -> top().findView(R.id.tv_add_robot) != null, 3000));
		click(activity, R.id.tv_add_robot);
		assertTrue(waitFor(() -> table().players[1] != null && table().players[1].isReady(), 5000));
		assertTrue(waitForText(activity, R.id.game_center_button_right, "Bắt đầu", 3000));
		click(activity, R.id.game_center_button_right);
		assertTrue(waitFor(() -> table().currentPlayer.isPlaying() && table().currentPlayer.waitingAction, 5000));
	}

	/** Leaves the table with its menu, then goes back through the room list to the home screen. */
	static void leaveToHome(CoThu activity) {
		// Back opens the table's menu. After leaving, the two Backs go from the board list to the
		// room list, then home.
		back(activity);
		pickItem(activity.getString(R.string.ico_label_leave_board));
		assertTrue(waitFor(() -> page() instanceof RoomActivity, 5000));
		back(activity);
		back(activity);
		assertTrue(waitFor(() -> shown(HomeScreen.class), 5000));
	}

	/** Picks the item of the menu on top with that title. */
	static void pickItem(String title) {
		ViewGroup items = (ViewGroup) top().findView(R.id.tracks);
		for (int k = 0; k < items.getChildCount(); k++) {
			TextView t = (TextView) items.getChildAt(k).findViewById(R.id.tv_title);
			if (t.getText().toString().equals(title)) {
				click(items.getChildAt(k));
				return;
			}
		}
		// A menu with no such title fails the test here, naming the title.
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void theTableDrawsTheBoardOfItsGame() {
		CoThu activity = home("tbl_boardart");
		BoardState caro = sitAt(activity, R.id.ic_home_caro, "Caro", 0);
		// The static atlas takes the style of the game's code: 20 for Caro, 21 for Cờ tướng below.
		assertEquals(20, BoardState.atlas.styleId);
		assertEquals(15, caro.squares.length);
		assertTrue(caro.findView(R.id.table_game) != null && caro.boardView.getWidth() > 0);
		leaveToHome(activity);
		BoardState tuong = sitAt(activity, R.id.ic_home_cotuong, "Cờ tướng", 0);
		// The old reference is kept to show the first table was detached.
		assertFalse(caro.getRootView().isAttachedToWindow()); // the first table is gone from the screen
		assertEquals(21, BoardState.atlas.styleId);
		// Cờ tướng's board has 10 rows of 9 squares; Caro's has 15 rows.
		assertEquals(10, tuong.squares.length);
		assertEquals(9, tuong.squares[0].length);
		assertEquals(11, tuong.squares[0][4].state);
		assertEquals(27, tuong.squares[6][0].state);
	}

	@Test
	public void sitReadyStartAndStandUp() throws Exception {
		CoThu activity = home("tbl_sitter");
		Peer a = new Peer("tbl_seat_a"), b = new Peer("tbl_seat_b");
		a.call(new Packet((short) 250).putInt((short) 203, code(0, 20, 0, 3)));
		b.call(new Packet((short) 250).putInt((short) 203, code(0, 20, 0, 3)));
		BoardState viewer = sitAt(activity, R.id.ic_home_caro, "Caro", 3);
		// Seat -1: the app only watches, because both seats are taken by the peers.
		assertEquals(-1, viewer.currentPlayer.seat);
		// Type 258 takes b out of seat 1, freeing it for the app.
		b.send(new Packet((short) 258));
		assertTrue(waitFor(() -> viewer.players[1] == null, 5000));
		// a viewer taps the free seat and takes it
		click(activity, R.id.player1);
		// Taking the seat brings a new table page, so the test waits for one other than viewer.
		assertTrue(waitFor(() -> page() != viewer && table().currentPlayer.seat == 1, 5000));
		settle(500);
		// the server's ready button; the boss starts; the first mover's clock runs
		assertTrue(waitForText(activity, R.id.game_center_button_right, "Sẵn sàng", 3000));
		click(activity, R.id.game_center_button_right);
		assertTrue(waitFor(() -> table().currentPlayer.isReady(), 5000));
		// Peer a, in seat 0, sends the start.
		a.send(new Packet((short) 404));
		// the start (404, 405) and the first mover's clock (500) come in two packets
		assertTrue(waitFor(() -> table().players[0].isPlaying()
				&& table().players[0].view.rootView.findViewById(R.id.p_time).getVisibility() == View.VISIBLE, 5000));
		// standing up during a game asks first; it ends the game and frees the seat
		back(activity);
		pickItem(activity.getString(R.string.ico_label_stand_up));
		assertTrue(waitFor(() -> top().findView(R.id.ok_button) != null, 3000));
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> table().players[1] == null, 5000));
		assertFalse(table().players[0].isPlaying());
	}

	@Test
	public void placementMovesAndTheRobotsAnswer() {
		CoThu activity = home("tbl_caro");
		BoardState t = sitAt(activity, R.id.ic_home_caro, "Caro", 4);
		startWithTheRobot(activity);
		// Caro takes two taps on the same square
		t.onSquareTapped(t.squares[7][7]);
		t.onSquareTapped(t.squares[7][7]);
		assertEquals(1, t.squares[7][7].state);
		// The robot answers at (0, 0) with state 2, and the turn comes back.
		assertTrue(waitFor(() -> t.squares[0][0].state == 2 && t.currentPlayer.waitingAction, 5000));
		// a taken square takes nothing
		t.onSquareTapped(t.squares[0][0]);
		t.onSquareTapped(t.squares[0][0]);
		assertEquals(2, t.squares[0][0].state);
		assertTrue(t.currentPlayer.waitingAction);
	}

	@Test
	public void pieceMovesAndTheRobotsAnswer() {
		CoThu activity = home("tbl_tuong");
		BoardState t = sitAt(activity, R.id.ic_home_cotuong, "Cờ tướng", 4);
		startWithTheRobot(activity);
		// an empty square or a piece with no listed move selects nothing
		t.onSquareTapped(t.squares[5][5]);
		assertEquals(null, t.pendingSquare);
		// The piece at (3, 0) moves to (4, 0): its state 17 goes with it, and the square it left
		// becomes 0.
		t.onSquareTapped(t.squares[3][0]);
		t.onSquareTapped(t.squares[4][0]);
		assertEquals(17, t.squares[4][0].state);
		assertEquals(0, t.squares[3][0].state);
		// the robot plays its first move: the soldier at (6, 0) one step on
		assertTrue(waitFor(() -> t.squares[7][0].state == 27 && t.currentPlayer.waitingAction, 5000));
		assertEquals(0, t.squares[6][0].state);
	}

	@Test
	public void resignThenANewGameThenLeave() {
		CoThu activity = home("tbl_resign");
		BoardState t = sitAt(activity, R.id.ic_home_covay, "Cờ vây", 5);
		// Read before the game starts, so the check below sees the 1000 lost to the resignation.
		long money = t.currentPlayer.money;
		startWithTheRobot(activity);
		tap(find(activity, R.id.ic_xinthua));
		assertTrue(waitFor(() -> top().findView(R.id.ok_button) != null, 3000));
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> ((ViewGroup) t.findView(R.id.finish_bottom)).getChildCount() > 0, 5000));
		assertEquals(money - 1000, t.currentPlayer.money);
		assertEquals(View.VISIBLE, t.findView(R.id.center_panel).getVisibility());
		assertTrue(waitForText(activity, R.id.game_center_button_right, "Bắt đầu", 3000));
		// a new game, then leave the table: back to the board list
		click(activity, R.id.game_center_button_right);
		assertTrue(waitFor(() -> t.currentPlayer.isPlaying(), 5000));
		back(activity);
		pickItem(activity.getString(R.string.ico_label_leave_board));
		// Leaving while a game runs asks for confirmation; leaveToHome leaves without a game and
		// clicks no OK.
		assertTrue(waitFor(() -> top().findView(R.id.ok_button) != null, 3000));
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> page() instanceof RoomActivity, 5000));
	}
}
