/*
 * Runs account flows end to end through AppDriver against one server shared by the class:
 * registration checks, login and logout, remembered credentials, saved settings, password
 * recovery, device update, the menu key and the support call. It also covers wake-lock handling on
 * stop and start, and what the app does when its connection drops, when another login takes its
 * account, and when the server is gone. Accounts stay on the server for the whole run, so every
 * test uses its own name. The helpers fill the login and register forms with any values, including
 * values that should be refused.
 */
package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.widget.CheckBox;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.MainController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@BeforeClass
	public static void server() throws Exception {
		// Returns at once if a server already listens, so tests in other classes share the same
		// one.
		AppDriver.startServer();
	}

	static CoThu loginScreen() {
		CoThu activity = launch();
		assertTrue(waitFor(() -> page() instanceof LoginScreen, 15000));
		return activity;
	}

	static void register(CoThu activity, String name, String password, String confirm) {
		click(activity, R.id.btn_login_register);
		type(activity, R.id.txt_register_username, name);
		type(activity, R.id.txt_register_password, password);
		type(activity, R.id.txt_register_confirm_password, confirm);
		click(activity, R.id.btn_register);
	}

	static void logIn(CoThu activity, String name, String password) {
		type(activity, R.id.txt_login_username, name);
		type(activity, R.id.txt_login_password, password);
		click(activity, R.id.btn_login);
	}

	@Test
	public void registerThenLogIn() {
		CoThu activity = loginScreen();
		register(activity, "player1", "secret1", "secret1");
		assertTrue(waitForText(activity, R.id.txt_notify_msg,
				activity.getString(R.string.ico_noti_register_success), 15000));
		// A successful registration fills the login form with the new name and password.
		assertEquals("player1", text(activity, R.id.txt_login_username));
		assertEquals("secret1", text(activity, R.id.txt_login_password));
		settle(2500);
		click(activity, R.id.btn_login);
		assertTrue(waitFor(() -> page() instanceof HomeScreen, 15000));
		assertEquals("player1", text(activity, R.id.username));
		assertEquals("1", text(activity, R.id.num_level));
		// A new account shows level 1 and a money figure that starts with 50.
		assertTrue(text(activity, R.id.home_money).startsWith("50"));
	}

	@Test
	public void theScreenIsKeptOnWhileTheAppIsSeen() {
		CoThu activity = loginScreen();
		// The wake lock created by the launch: held while the activity is started, released by
		// onStop and held again after onStart.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		activity.onStop(); // sent to the background
		assertFalse(lock.isHeld());
		activity.onStart();
		assertTrue(lock.isHeld());
	}

	@Test
	public void registrationIsRefused() {
		CoThu activity = loginScreen();
		// Four attempts in order: the name abc is refused, mismatched passwords are refused, the
		// account is then made, and a second registration of the same name is refused even with
		// another password. Each notice gets 2.5 s before the next try.
		register(activity, "abc", "secret1", "secret1");
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.msg_account_validate), 5000));
		settle(2500);
		register(activity, "player2", "secret1", "secret2");
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.try_input_password), 5000));
		settle(2500);
		register(activity, "player2", "secret1", "secret1");
		assertTrue(waitForText(activity, R.id.txt_notify_msg,
				activity.getString(R.string.ico_noti_register_success), 15000));
		settle(2500);
		register(activity, "player2", "secret3", "secret3");
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "player2 đã có người dùng", 15000));
	}

	@Test
	public void aWrongPasswordStaysOnTheLoginScreen() {
		CoThu activity = signUpAndLogIn("player3");
		pickMenu(activity, 0);
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> page() instanceof LoginScreen, 15000));
		// launch also clears lastCheckTime; it is cleared again here for a second login within the
		// same launch.
		AppConfig.lastCheckTime = 0;
		logIn(activity, "player3", "wrong12");
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "Sai tên đăng nhập hoặc mật khẩu", 15000));
		assertTrue(page() instanceof LoginScreen);
	}

	@Test
	public void theRememberedAccountIsFilledInAtStart() {
		CoThu activity = loginScreen();
		register(activity, "player4", "secret1", "secret1");
		waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.ico_noti_register_success), 15000);
		settle(2500);
		// Ticking the save box before login makes a new launch in the same process find the name
		// and password filled in.
		click(activity, R.id.save_info_check);
		click(activity, R.id.btn_login);
		assertTrue(waitFor(() -> page() instanceof HomeScreen, 15000));
		activity.finish();
		CoThu again = loginScreen();
		assertEquals("player4", text(again, R.id.txt_login_username));
		assertEquals("secret1", text(again, R.id.txt_login_password));
	}

	@Test
	public void forgotPassword() {
		CoThu activity = loginScreen();
		pickMenu(activity, 2);
		// Accept with an empty name gives the input prompt before any name is typed.
		click(activity, R.id.btn_accept);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.msg_input_account), 5000));
		key(activity, 4);
		type(activity, R.id.edt_username, "nobody1");
		click(activity, R.id.btn_accept);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "Tài khoản nobody1 không tồn tại", 15000));
	}

	@Test
	public void settingsAreSavedAndReadBack() {
		CoThu activity = signUpAndLogIn("player5");
		pickMenu(activity, 1);
		CheckBox sound = (CheckBox) find(activity, R.id.check_sound);
		boolean was = sound.isChecked();
		click(sound);
		click(activity, R.id.save_config);
		activity.finish();
		// A second account on a new launch sees the toggled sound box, so the setting outlives
		// both the activity and the account.
		CoThu again = signUpAndLogIn("player6");
		pickMenu(again, 1);
		assertEquals(!was, ((CheckBox) find(again, R.id.check_sound)).isChecked());
	}

	@Test
	public void updateDevice() {
		CoThu activity = signUpAndLogIn("player7");
		pickMenu(activity, 3);
		click(activity, R.id.ok_button);
		assertTrue(waitForText(activity, R.id.txt_notify_msg,
				activity.getString(R.string.ico_label_update_succes), 15000));
	}

	@Test
	public void logOutFromTheHomeMenuOrWithBack() {
		CoThu activity = signUpAndLogIn("player8");
		pickMenu(activity, 0);
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> page() instanceof LoginScreen, 15000));
		AppConfig.lastCheckTime = 0;
		logIn(activity, "player8", "secret1");
		assertTrue(waitFor(() -> shown(HomeScreen.class), 15000));
		assertTrue(key(activity, 4));
		assertTrue(waitForText(activity, R.id.dialog_title, activity.getString(R.string.qst_logout), 3000));
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> page() instanceof LoginScreen, 15000));
	}

	@Test
	public void menuKeyAndSupportCall() {
		CoThu activity = loginScreen();
		// Key 82 opens the PopupMenu and key 4 closes it again; the activity reports both as
		// handled.
		assertTrue(key(activity, 82));
		assertTrue(waitFor(() -> top() instanceof com.dorvolio.ui.menu.PopupMenu, 3000));
		assertTrue(key(activity, 4));
		assertFalse(top() instanceof com.dorvolio.ui.menu.PopupMenu);
		click(activity, R.id.ic_call_support);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The support button starts a dial intent for AppConfig.appId.
		assertEquals("tel:" + AppConfig.appId, dial.getDataString());
	}

	@Test
	public void aDroppedClientReconnectsAndLogsInAgain() throws Exception {
		CoThu activity = signUpAndLogIn("player10");
		AppDriver.dropNetwork();
		// The app first shows its reconnecting message, then clears its overlay and returns to the
		// home screen as the same user, with no new login by the test.
		assertTrue(waitForText(activity, R.id.ico_loading_msg, "Đang kết nối lại", 10000));
		assertTrue(waitFor(() -> !MainController.instance.isOverlayShowing(), 20000));
		assertTrue(page() instanceof HomeScreen);
		assertEquals("player10", AppConfig.userName);
	}

	@Test
	public void losingTheServer() throws Exception {
		CoThu activity = signUpAndLogIn("player9");
		// the same account logs in elsewhere: the server kicks this client
		try (Socket other = new Socket(System.getProperty("server.host"), 6677)) {
			// A raw client on the same host and port sends a type 0 packet and reads its reply,
			// then sends a type 5 packet with the account's name and AppConfig.md5 of its
			// password.
			OutputStream out = other.getOutputStream();
			InputStream in = other.getInputStream();
			out.write(new Packet((short) 0).toBytes());
			new Packet().readFrom(in);
			out.write(new Packet((short) 5).putString((short) 20, "player9")
					.putString((short) 21, AppConfig.md5("secret1")).toBytes());
			assertTrue(waitForText(activity, R.id.txt_notify_msg, "đăng nhập ở máy khác", 15000));
			assertTrue(page() instanceof LoginScreen);
		}
		settle(2500);
		// stopServer only ends a server that this JVM started. With the server gone, the login
		// ends in the try-connect notice, and startServer brings it back for the tests that
		// follow.
		AppDriver.stopServer();
		AppConfig.lastCheckTime = 0;
		logIn(activity, "player9", "secret1");
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.msg_try_connect), 20000));
		AppDriver.startServer();
	}
}
