/*
 * Plays at the table under Robolectric with native graphics, starting the test server before each
 * test. It covers chat and emoticons, a capture and a win, a draw, the face-down opening of Cờ úp,
 * what the boss can set, muting, kicking and inviting, and pinch zoom and fling. Peers talk to the
 * server over raw packets, and await reads a peer's input stream until a packet of the wanted type
 * arrives. Robot games go through move, which taps two squares and waits for the robot to answer,
 * redrawing the board on every poll. The board tests share BoardState t, whose squares, players
 * and currentPlayer the assertions read directly.
 */
package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static com.dorvolio.ui.game.TableTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.popup.ChatDialog;
import com.dorvolio.ui.popup.EmoticonPopup;
import com.dorvolio.ui.menu.PopupMenu;
import com.dorvolio.ui.emoticon.Emoticon;
import com.dorvolio.ui.emoticon.ChatPopup;
import com.dorvolio.ui.view.PlayerInfo;
import com.dorvolio.ui.view.PlayerSlot;
import com.dorvolio.ui.view.core.custom.CustomTextView;
import com.dorvolio.ui.view.core.custom.NodeView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TablePlayTest {
	@Before // with native graphics, not before the sandbox is up
	public void server() throws Exception {
		AppDriver.startServer();
	}

	/** The next packet of that type the peer gets, skipping the others; the app's looper turns meanwhile. */
	static Packet await(Peer peer, int type) throws IOException {
		// Keeps reading while bytes arrive within 5 s and skips every packet of another type. It
		// fails only when the stream stays empty for 5 s, and an IOException from available counts
		// as no data.
		while (waitFor(() -> {
			try {
				return peer.in.available() > 0;
			} catch (IOException e) {
				return false;
			}
		}, 5000)) {
			Packet p = new Packet();
			p.readFrom(peer.in);
			if (p.type == type) {
				return p;
			}
		}
		throw new AssertionError("no packet " + type);
	}

	/** A view of the chat bubble over the player's slot. */
	static View bubble(PlayerInfo player, int id) {
		try {
			// The bubble field is private, so it is read by reflection; renaming the field in
			// PlayerSlot breaks this helper.
			java.lang.reflect.Field f = PlayerSlot.class.getDeclaredField("bubble");
			f.setAccessible(true);
			return ((ChatPopup) f.get(player.view)).view.findViewById(id);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void chatAndEmoticonsAtTheTable() throws Exception {
		CoThu activity = home("tpl_chat");
		BoardState t = sitAt(activity, R.id.ic_home_caro, "Caro", 0);
		Peer peer = new Peer("tpl_chatpeer");
		peer.call(new Packet((short) 250).putInt((short) 203, code(0, 20, 0, 0)));
		assertTrue(waitFor(() -> t.players[1] != null, 5000));
		// the app's line goes to the other player; its bubble shows the smiley from the emotion file
		click(activity, R.id.ic_chat);
		assertTrue(waitFor(() -> top() instanceof ChatDialog, 3000));
		type(activity, R.id.ico_txt_message, "chào :)");
		click(activity, R.id.ico_btn_send);
		assertEquals("chào :)", await(peer, 450).getString((short) 101, ""));
		TextView mine = (TextView) bubble(t.currentPlayer, R.id.pop_chat_msg);
		assertTrue(mine.isShown());
		// A single ImageSpan means the ":)" in the text was replaced by one smiley picture.
		assertEquals(1, ((Spanned) mine.getText()).getSpans(0, mine.length(), ImageSpan.class).length);
		// the other player's line: a bubble over its slot and a line in the chat log
		peer.send(new Packet((short) 450).putString((short) 101, "hi :D"));
		TextView theirs = (TextView) bubble(t.players[1], R.id.pop_chat_msg);
		assertTrue(waitFor(() -> theirs.getText().toString().startsWith("hi"), 3000));
		click(activity, R.id.ic_chat);
		ListView log = (ListView) find(activity, R.id.listview);
		// Two rows: the app's own line and the peer's line.
		assertEquals(2, log.getAdapter().getCount());
		back(activity);
		// the paid emoticons: the list came with the join; the picker sends the one tapped
		assertTrue(waitFor(() -> MainController.instance.getEmotionManager().hasEmoticons(), 5000));
		click(activity, R.id.ic_emo);
		assertTrue(waitFor(() -> top() instanceof EmoticonPopup && top().findView(R.id.emo_page_grid) != null, 3000));
		GridView grid = (GridView) top().findView(R.id.emo_page_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// The grid's order is not assumed; the item with a price above 0 is taken as the paid one,
		// index 0 or 1.
		int paid = ((Emoticon) grid.getAdapter().getItem(0)).price > 0 ? 0 : 1;
		assertEquals("500", ((TextView) grid.getAdapter().getView(paid, null, grid).findViewById(R.id.emo_money)).getText());
		clickItem(grid, paid);
		// The pick goes out as packet 451 carrying 2 in field 451. The peer later sends 1 the same
		// way, and its bubble shows the big emotion too.
		assertEquals(2, await(peer, 451).getInt((short) 451, 0));
		assertEquals(View.VISIBLE, bubble(t.currentPlayer, R.id.pop_chat_big_emotion).getVisibility());
		peer.send(new Packet((short) 451).putInt((short) 451, 1));
		assertTrue(waitFor(() -> bubble(t.players[1], R.id.pop_chat_big_emotion).getVisibility() == View.VISIBLE, 3000));
	}

	/** A taken piece has flown: a fire view of the table's root holds its picture. */
	static boolean flown(View v) {
		// A depth-first search of the view tree for any NodeView that holds a drawable; a view
		// that is neither a NodeView nor a ViewGroup yields false.
		if (v instanceof NodeView) {
			return ((NodeView) v).getDrawable() != null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (flown(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Draws the board as the screen does each frame (the driver draws the windows on a tiny canvas that clips it). */
	static boolean drawn(BoardState t) {
		View b = t.boardView;
		// Bitmap.createBitmap rejects a zero width or height, so a board not yet laid out still
		// gets a 1x1 canvas.
		b.draw(new Canvas(Bitmap.createBitmap(Math.max(1, b.getWidth()), Math.max(1, b.getHeight()), Bitmap.Config.ARGB_8888)));
		// Always true, so drawn(t) can lead a waitFor condition with && and redraw the board on
		// every poll.
		return true;
	}

	/** The local player moves a piece and waits for the robot's answer. */
	static void move(BoardState t, int r1, int c1, int r2, int c2) {
		// The first tap selects the piece and the second moves it; the source square reads state 0
		// right away, before any reply from the robot.
		t.onSquareTapped(t.squares[r1][c1]);
		t.onSquareTapped(t.squares[r2][c2]);
		assertEquals(0, t.squares[r1][c1].state);
		// Returns once it is the local player's turn again or its status has dropped to 0, so a
		// move that ends the game does not hang.
		assertTrue(waitFor(() -> drawn(t) && (t.currentPlayer.waitingAction || t.currentPlayer.status == 0), 5000));
	}

	@Test
	public void aTakenPieceFliesAndASideWithNoMoveLoses() {
		CoThu activity = home("tpl_capture");
		BoardState t = sitAt(activity, R.id.ic_home_cothe, "Cờ thế", 0);
		startWithTheRobot(activity);
		long money = t.currentPlayer.money;
		// the soldier walks down to the robot's chariot, which never leaves (9, 3)
		int[][] path = {{3, 4}, {3, 3}, {4, 3}, {5, 3}, {6, 3}, {7, 3}, {8, 3}};
		// Walks consecutive pairs of path: seven squares give six moves, from (3, 4) to (8, 3).
		for (int i = 0; i + 1 < path.length; i++) {
			move(t, path[i][0], path[i][1], path[i + 1][0], path[i + 1][1]);
		}
		move(t, 8, 3, 9, 3);
		assertEquals(17, t.squares[9][3].state);
		assertTrue(waitFor(() -> drawn(t) && flown(t.getRootView()), 3000));
		// the robot's horse goes back and forth between (8, 0) and (9, 0): the general waits a turn
		move(t, 9, 3, 9, 2);
		move(t, 9, 2, 9, 1);
		move(t, 0, 4, 1, 4);
		assertEquals(25, t.squares[9][0].state);
		// taken too, the robot has no move left: the game is over, won
		t.onSquareTapped(t.squares[9][1]);
		t.onSquareTapped(t.squares[9][0]);
		assertTrue(waitFor(() -> ((ViewGroup) t.findView(R.id.finish_bottom)).getChildCount() > 0, 5000));
		assertEquals(money + 1000 + 500, t.currentPlayer.money); // the bet, and the win bonus pushed with 0x141
		assertEquals(View.VISIBLE, t.findView(R.id.center_panel).getVisibility());
	}

	@Test
	public void aDrawBothSidesOfferEndsTheGame() throws Exception {
		CoThu activity = home("tpl_draw");
		BoardState t = sitAt(activity, R.id.ic_home_caro, "Caro", 5);
		Peer peer = new Peer("tpl_drawpeer");
		peer.call(new Packet((short) 250).putInt((short) 203, code(0, 20, 0, 5)));
		// The peer sends 400 before the app can start, and the start button is clicked only after
		// players[1] reads as ready.
		peer.send(new Packet((short) 400));
		assertTrue(waitFor(() -> t.players[1] != null && t.players[1].isReady(), 5000));
		long money = t.currentPlayer.money;
		assertTrue(waitForText(activity, R.id.game_center_button_right, "Bắt đầu", 3000));
		click(activity, R.id.game_center_button_right);
		assertTrue(waitFor(() -> t.currentPlayer.waitingAction && find(activity, R.id.ic_nhuong).getVisibility() == View.VISIBLE, 5000));
		tap(find(activity, R.id.ic_nhuong));
		// A fixed settle is needed because the check is that nothing happened after a single
		// offer.
		settle(500);
		assertTrue(t.currentPlayer.isPlaying()); // one side's offer alone ends nothing
		// The peer's 505 with 0 in field 501 completes the draw. No finish rows are shown, and the
		// money stays as it was before the game.
		peer.send(new Packet((short) 505).putInt((short) 501, 0));
		assertTrue(waitFor(() -> t.findView(R.id.center_panel).getVisibility() == View.VISIBLE, 5000));
		assertEquals("Ván cờ hòa", ((CustomTextView) t.findView(R.id.ico_board_message)).getText());
		assertEquals(0, ((ViewGroup) t.findView(R.id.finish_bottom)).getChildCount());
		assertEquals(money, t.currentPlayer.money);
	}

	@Test
	public void coUpStartsFaceDownAndTurnsAPieceOverWhereItLands() {
		CoThu activity = home("tpl_coup");
		BoardState t = sitAt(activity, R.id.ic_home_coup, "Cờ úp", 0);
		startWithTheRobot(activity);
		assertEquals(9, t.squares[3][0].state);
		assertEquals(11, t.squares[0][4].state); // the generals lie face up
		move(t, 3, 0, 4, 0);
		assertEquals(17, t.squares[4][0].state);
		assertEquals(27, t.squares[7][0].state); // the robot's piece too
	}

	/** Taps the view, then picks the item of the menu it opens. */
	static void menu(CoThu activity, int id, int title) {
		settle(1000);
		click(activity, id);
		assertTrue("on top: " + top(), waitFor(() -> top() instanceof PopupMenu, 3000));
		pickItem(activity.getString(title));
	}

	/** Closes the popups on top of the table. */
	static void closePopups(CoThu activity) {
		// Stops as soon as the table itself is on top, so it never backs out of the table, and it
		// gives up after 3 backs.
		for (int i = 0; i < 3 && top() != page(); i++) {
			back(activity);
		}
	}

	/** Taps the view and waits for the popup holding the other view. */
	static void open(CoThu activity, int id, int shown) {
		click(activity, id);
		// Requires a popup over the page that holds the shown view, not just any change of top.
		assertTrue(waitFor(() -> top() != page() && top().findView(shown) != null, 3000));
	}

	@Test
	public void theBossSetsTheBetPasswordAndSides() throws Exception {
		CoThu activity = home("tpl_boss");
		BoardState t = sitAt(activity, R.id.ic_home_caro, "Caro", 1);
		// the bet: more than the boss has is refused, else every one at the table sees it
		open(activity, R.id.money_text, R.id.pop_edittext);
		type(activity, R.id.pop_edittext, "60000");
		click(activity, R.id.pop_button);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.ico_msg_not_enough_money), 3000));
		back(activity);
		open(activity, R.id.money_text, R.id.pop_edittext);
		type(activity, R.id.pop_edittext, "5000");
		click(activity, R.id.pop_button);
		assertTrue(waitForText(activity, R.id.money_text, "5.000", 3000));
		// the password locks the board: a player without it is refused
		menu(activity, R.id.ic_menu, R.string.ico_label_set_password);
		assertTrue(waitFor(() -> top().findView(R.id.pop_edittext) != null, 3000));
		type(activity, R.id.pop_edittext, "abcd");
		click(activity, R.id.pop_button);
		settle(500);
		// A fresh peer tries the table's code after the password is set, and its reply carries 1
		// in field 100.
		Packet refused = new Peer("tpl_locked").call(new Packet((short) 250).putInt((short) 203, code(0, 20, 0, 1)));
		assertEquals(1, refused.getInt((short) 100, 0));
		// change side
		menu(activity, R.id.ic_menu, R.string.ico_label_change_side);
		// Changing side sets the local player's fraction to 2.
		assertTrue(waitFor(() -> t.currentPlayer.fraction == 2, 3000));
	}

	@Test
	public void theBossMutesKicksAndInvites() throws Exception {
		CoThu activity = home("tpl_host");
		BoardState t = sitAt(activity, R.id.ic_home_covay, "Cờ vây", 2);
		Peer friend = new Peer("tpl_nearby");
		// Board 6 is not the app's board 2, so the friend is in the room but not at the table.
		// That makes it the one row in the room list while the friend list has no one online.
		friend.call(new Packet((short) 250).putInt((short) 203, code(0, 23, 0, 6)));
		// an empty seat: the players of the room, one invited
		open(activity, R.id.player1, R.id.tv_add_playerfriend);
		click(activity, R.id.tv_add_playerfriend);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "Không có bạn đang online", 3000));
		closePopups(activity);
		open(activity, R.id.player1, R.id.tv_add_playerroom);
		click(activity, R.id.tv_add_playerroom);
		assertTrue(waitFor(() -> top().findView(R.id.listview) != null, 3000));
		ListView room = (ListView) find(activity, R.id.listview);
		assertEquals(1, room.getAdapter().getCount());
		clickItem(room, 0);
		// The invitation reaches the peer as packet 255, and its field 101 begins with the host's
		// name.
		assertTrue(await(friend, 255).getString((short) 101, "").startsWith("tpl_host"));
		// the robot sits and a viewer comes: the viewer list, full table
		open(activity, R.id.player1, R.id.tv_add_robot);
		click(activity, R.id.tv_add_robot);
		assertTrue("on top: " + top(), waitFor(() -> t.players[1] != null, 5000));
		Peer viewer = new Peer("tpl_viewer");
		// The viewer joins board 2 after the robot has taken the seat. On failure, the message
		// shows the viewer count text and whether the table is still the page.
		viewer.call(new Packet((short) 250).putInt((short) 203, code(0, 23, 0, 2)));
		assertTrue(text(activity, R.id.ic_view_number) + (page() == t), waitFor(() -> t.findView(R.id.ic_viewer).getVisibility() == View.VISIBLE, 3000));
		click(activity, R.id.ic_viewer);
		assertTrue(waitFor(() -> top().findView(R.id.listview) != null, 3000));
		ListView viewers = (ListView) find(activity, R.id.listview);
		// Inviting the viewer while both seats are taken brings the full-table notice; once the
		// robot is kicked, the same invite goes through as a 255 packet.
		clickItem(viewers, 0);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "Bàn đã đủ người", 3000));
		closePopups(activity);
		// the robot is muted, then kicked; now the viewer may be invited to the seat
		menu(activity, R.id.player1, R.string.ico_label_preventchat);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "không được chat", 3000));
		closePopups(activity);
		menu(activity, R.id.player1, R.string.ico_label_kick);
		assertTrue(waitFor(() -> t.players[1] == null, 3000));
		click(activity, R.id.ic_viewer);
		assertTrue(waitFor(() -> top().findView(R.id.listview) != null, 3000));
		clickItem((ListView) find(activity, R.id.listview), 0);
		assertTrue(await(viewer, 255).getString((short) 101, "").startsWith("tpl_host"));
	}

	/** Two fingers 100 px apart spread to 300 px at once, then lift. */
	static void pinchOut(View b) {
		// Starts from a caught-up looper and one timestamp t, so every event time is t plus 10 ms
		// steps.
		catchUp();
		long t = SystemClock.uptimeMillis();
		float x = b.getWidth() / 2f, y = b.getHeight() / 2f;
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		float[][] at = { { x - 50, x + 50 }, { x - 150, x + 150 } };
		// Shifting the pointer index 1 left by 8 puts it in the action's pointer-index bits, so
		// the down and up events are for the second finger.
		int[] actions = { MotionEvent.ACTION_POINTER_DOWN | 1 << 8, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << 8 };
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 50, y, 0));
		for (int i = 0; i < 3; i++) {
			MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			for (int p = 0; p < 2; p++) {
				// The first event uses the 100 px positions x-50 and x+50; the move and the lift
				// use x-150 and x+150, 300 px apart.
				c[p].x = at[i == 0 ? 0 : 1][p];
				c[p].y = y;
			}
			b.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * (i + 1), actions[i], 2, ids, c, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// The first finger lifts last, at the spread-out position x-150.
		b.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 150, y, 0));
	}

	/** Waits until the board has come to rest and gives its pan target. */
	static float rest(BoardView b) {
		settle(1000);
		// Waits until the animated offset has reached the target, so the value returned is where
		// the pan ended.
		assertTrue(waitFor(() -> b.offsetX == b.targetX, 3000));
		return b.targetX;
	}

	@Test
	public void aFlingCarriesTheZoomedBoardAlikeFromEitherEdge() {
		CoThu activity = home("tpl_fling");
		roomList(activity, R.id.ic_home_caro);
		boardList(activity, "Caro", 1);
		joinBoard(activity, 1, 0);
		BoardView b = table().boardView;
		pinchOut(b);
		assertTrue(waitFor(() -> b.scale == 2f, 3000));
		// step is 1/250 of the width, so for w = 1000, step is 4 and x is 500.
		float w = b.getWidth(), step = w / 250, x = w / 2, y = b.getHeight() / 2f;
		// from the board's middle: a slow pan, no fling, to its right edge; then a quick drag, which flings
		drag(b, x, y, -2, 0, (int) w, 50);
		float right = rest(b);
		// At scale 2 the pan target runs from 0.25 w to 0.75 w; for w = 1000, the right edge is
		// 750 and the left edge is 250.
		assertEquals(0.75f * w, right, 0.5f);
		drag(b, x, y, step, 0, 10, 10);
		float fromRight = right - rest(b);
		// the left edge, then the same quick drag the other way
		drag(b, x, y, 2, 0, (int) w, 50);
		float left = rest(b);
		assertEquals(0.25f * w, left, 0.5f);
		drag(b, x, y, -step, 0, 10, 10);
		float fromLeft = rest(b) - left;
		// For w = 1000 the fling must carry more than 10 * 4 / 2 + 1 = 21 px, and it must carry
		// the same distance, within 1 px, from either edge.
		assertTrue(fromRight > 10 * step / 2 + 1);
		assertEquals(fromRight, fromLeft, 1f);
	}
}
