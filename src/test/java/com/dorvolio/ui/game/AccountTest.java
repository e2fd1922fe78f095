package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvolio.ui.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer();
	}

	static CoThu loginScreen() {
		CoThu activity = launch();
		assertTrue(waitFor(() -> page() instanceof LoginScreen, 15000));
		return activity;
	}

	static void register(CoThu activity, String name, String password) {
		click(activity, R.id.btn_login_register);
		type(activity, R.id.txt_register_username, name);
		type(activity, R.id.txt_register_password, password);
		type(activity, R.id.txt_register_confirm_password, password);
		click(activity, R.id.btn_register);
	}

	@Test
	public void registerThenLogIn() {
		CoThu activity = loginScreen();
		register(activity, "player1", "secret1");
		assertTrue(waitForText(activity, R.id.txt_notify_msg,
				activity.getString(R.string.ico_noti_register_success), 15000));
		assertEquals("player1", text(activity, R.id.txt_login_username));
		assertEquals("secret1", text(activity, R.id.txt_login_password));
		settle(2500);
		click(activity, R.id.btn_login);
		assertTrue(waitFor(() -> page() instanceof HomeScreen, 15000));
		assertEquals("player1", text(activity, R.id.username));
		assertEquals("1", text(activity, R.id.num_level));
		assertTrue(text(activity, R.id.home_money).startsWith("50"));
	}
}
