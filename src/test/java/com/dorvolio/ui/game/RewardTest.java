/*
 * Drives the app under Robolectric against the test server to check what a finished Caro game does
 * to a player's level and money. Each test logs a user in with home, brings a Peer to the same
 * table with a 250 packet whose code ends in the board number given to sitAt, then plays through
 * the table's buttons and the peer's packets. Every step waits with waitFor or waitForText for the
 * state the next step needs, and a timeout fails the enclosing assertTrue. The first test wins
 * twice and reads the level-up dialog and the home money; the second loses a bet and reads the
 * prompt shown at the next login.
 */
package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static com.dorvolio.ui.game.TableTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.popup.ConfirmDialog;
import com.dorvolio.ui.popup.LevelUpDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
	/**
	 * Runs once for the class, so both tests share one server, which is why each test uses its own
	 * user names.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer();
	}

	@Test
	public void twoWonGamesRaiseTheLevelAndTheirMoneyShowsAtHome() throws Exception {
		CoThu activity = home("rw_winner");
		Peer loser = new Peer("rw_loser");
		// The last argument of code, 6, is the same board number passed to sitAt on the next line.
		loser.call(new Packet((short) 250).putInt((short) 203, code(0, 20, 0, 6)));
		sitAt(activity, R.id.ic_home_caro, "Caro", 6);
		// Two rounds, because only the second win fills the level, and each round starts from the
		// ready button.
		for (int game = 0; game < 2; game++) {
			// ready; the boss starts, then resigns: the app's player wins
			assertTrue(waitForText(activity, R.id.game_center_button_right, "Sẵn sàng", 5000));
			click(activity, R.id.game_center_button_right);
			assertTrue(waitFor(() -> table().currentPlayer.isReady(), 5000));
			loser.send(new Packet((short) 404));
			// The peer's packets are sent only after the app shows the state they answer, so none
			// reaches the table early.
			assertTrue(waitFor(() -> table().players[0].isPlaying(), 5000));
			loser.send(new Packet((short) 505));
			assertTrue(waitFor(() -> !table().players[0].isPlaying(), 5000));
		}
		// the second win fills the level: the level-up dialog with the new level and its bonus
		assertTrue(waitFor(() -> top() instanceof LevelUpDialog, 5000));
		assertEquals(activity.getString(R.string.ico_label_levelup), text(activity, R.id.popvip_title));
		// The number layout of the dialog is expected to hold exactly one child view.
		assertEquals(1, ((ViewGroup) top().findView(R.id.level_numberlayout)).getChildCount());
		assertEquals("Chúc mừng rw_winner đã lên cấp 2", text(activity, R.id.popvip_message));
		assertEquals("Bạn được thưởng 2000 Gold", text(activity, R.id.poplevel_detail));
		assertEquals(2, AppConfig.level);
		click(activity, R.id.popvip_close);
		// the bets, the two win bonuses and the level bonus pushed (0x141) show on the home screen
		leaveToHome(activity);
		// Money is shown with a dot as the thousands separator, as in the table's "5.000".
		assertEquals("55.000", text(activity, R.id.home_money));
	}

	@Test
	public void aLostBetLeavingTooLittleBringsTheChargePromptAtTheNextLogin() throws Exception {
		CoThu activity = home("rw_poor");
		Peer boss = new Peer("rw_boss");
		boss.call(new Packet((short) 250).putInt((short) 203, code(0, 20, 0, 2)));
		// The peer sends 49500 in field 301 before the app sits down; the later check for 500 gold
		// left depends on it.
		boss.send(new Packet((short) 304).putInt((short) 301, 49500));
		sitAt(activity, R.id.ic_home_caro, "Caro", 2);
		assertTrue(waitForText(activity, R.id.game_center_button_right, "Sẵn sàng", 5000));
		click(activity, R.id.game_center_button_right);
		assertTrue(waitFor(() -> table().currentPlayer.isReady(), 5000));
		boss.send(new Packet((short) 404));
		assertTrue(waitFor(() -> table().currentPlayer.isPlaying(), 5000));
		// the app's player resigns and loses the bet
		tap(find(activity, R.id.ic_xinthua));
		assertTrue(waitFor(() -> top() instanceof ConfirmDialog, 5000));
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> !table().currentPlayer.isPlaying(), 5000));
		// 500 gold left: the prompt at the next login, whose OK opens the charge screen
		CoThu again = logIn("rw_poor");
		// The wait is 10 s rather than 5 s because the whole login has to run before the prompt
		// appears.
		assertTrue(waitFor(() -> top() instanceof ConfirmDialog, 10000));
		assertTrue(text(again, R.id.dialog_title).contains("chỉ còn 500 gold"));
		click(again, R.id.ok_button);
		assertTrue(waitFor(() -> top() instanceof CategoryScreen, 10000));
	}
}
