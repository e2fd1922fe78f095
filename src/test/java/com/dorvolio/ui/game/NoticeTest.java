/*
 * Checks the notices the app shows around login, charging, friends, mail, pictures and push
 * messages, running the app under Robolectric against the server AppDriver starts. Some server
 * state is set up through side channels: desk sends one packet on a fresh socket, and Player keeps
 * a second logged-in client whose background reader collects every packet it receives, so that
 * heard can poll them for text. Many steps wait a fixed time with settle or poll with waitFor, and
 * some polls also drive the UI, as when computeScroll is called inside the wait to move the
 * sliding panel.
 */
package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.popup.BonusDialog;
import com.dorvolio.ui.popup.ConfirmDialog;
import com.dorvolio.ui.popup.GiftPopup;
import com.dorvolio.ui.popup.LevelUpDialog;
import com.dorvolio.ui.popup.MessageDialog;
import com.dorvolio.ui.popup.VipDialog;
import com.dorvolio.ui.popup.WarningDialog;
import com.dorvolio.ui.view.core.custom.CustomTextView;
import com.dorvolio.ui.view.core.custom.SlidingPanel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.GCMIntentService;
import vn.talribex.cothu.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer();
	}

	/** A second player on its own socket; the app's handshake already set the shared key. */
	static final class Player {
		/**
		 * Read on the test thread while the reader thread appends to it, hence the copy-on-write
		 * list.
		 */
		final Socket socket;
		final List<Packet> got = new CopyOnWriteArrayList<Packet>();

		Player(String name) throws Exception {
			socket = new Socket(System.getProperty("server.host"), 6677);
			// Reads packets until any exception, such as the socket closing, ends the loop
			// silently.
			Thread reader = new Thread(() -> {
				try {
					InputStream in = socket.getInputStream();
					while (true) {
						Packet p = new Packet();
						p.readFrom(in);
						got.add(p);
					}
				} catch (Exception e) {
				}
			});
			// A daemon thread, so it does not keep the JVM alive after the tests finish.
			reader.setDaemon(true);
			reader.start();
			// Same sign-up and login pair as MailTest.as.
			send(new Packet((short) 1).putString((short) 20, name).putString((short) 22, "secret1"));
			send(new Packet((short) 5).putString((short) 20, name).putString((short) 21, AppConfig.md5("secret1")));
		}

		void send(Packet p) throws Exception {
			OutputStream out = socket.getOutputStream();
			out.write(p.toBytes());
			out.flush();
			// Each send pauses 300 ms so the server has handled it before the test goes on.
			Thread.sleep(300);
		}

		boolean heard(String text) {
			// True once any received packet's field 101 contains text, polling for up to 10 s; a
			// missing field reads as empty and never matches.
			return waitFor(() -> got.stream().anyMatch(p -> p.getString((short) 101, "").contains(text)), 10000);
		}
	}

	/** The stand-in's desk (0x7fff), which only a test calls: it pays a card or moves a last login. */
	static void desk(Packet p) throws Exception {
		// One-shot: the 300 ms pause before the socket closes gives the server time to read the
		// packet.
		try (Socket socket = new Socket(System.getProperty("server.host"), 6677)) {
			socket.getOutputStream().write(p.toBytes());
			Thread.sleep(300);
		}
	}

	static void logIn(CoThu activity, String password) {
		type(activity, R.id.txt_login_password, password);
		// lastCheckTime is zeroed before every click, so a second attempt in the same test starts
		// from the same value as the first.
		AppConfig.lastCheckTime = 0;
		click(activity, R.id.btn_login);
	}

	@Test
	public void loginNoticesWarningAndAdLine() {
		CoThu activity = AccountTest.loginScreen();
		AccountTest.register(activity, "nt_warn", "secret1", "secret1");
		// Registration returns to the login form with the new name filled in; settle lets that
		// screen finish before typing.
		assertTrue(waitFor(() -> "nt_warn".equals(text(activity, R.id.txt_login_username)), 15000));
		settle(2500);
		// One wrong password first, so the later successful login reports one failed attempt in
		// its WarningDialog.
		logIn(activity, "wrong99");
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "Sai", 15000));
		settle(2500);
		logIn(activity, "secret1");
		assertTrue(waitFor(() -> page() instanceof HomeScreen && top() instanceof WarningDialog, 15000));
		assertTrue(text(activity, R.id.txt_notify_msg).contains("1 lần đăng nhập sai"));
		// the ad line scrolls on the home screen and opens its link
		assertTrue(((CustomTextView) find(activity, R.id.ads)).getText().contains("Chào nt_warn"));
		// Clicking the scrolling ad line starts an activity whose data is the site link.
		click(page().findView(R.id.ads));
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://gamesite.example/", link.getDataString());
	}

	@Test
	public void dailyBonusWhenTheLastLoginWasYesterday() throws Exception {
		CoThu activity = AccountTest.loginScreen();
		AccountTest.register(activity, "nt_daily", "secret1", "secret1");
		assertTrue(waitFor(() -> "nt_daily".equals(text(activity, R.id.txt_login_username)), 15000));
		settle(2500);
		// With only a name, the desk packet moves that user's last login; the next login then
		// opens BonusDialog on day 1 with five day slots.
		desk(new Packet((short) 0x7fff).putString((short) 20, "nt_daily"));
		logIn(activity, "secret1");
		assertTrue(waitFor(() -> page() instanceof HomeScreen && top() instanceof BonusDialog, 15000));
		assertEquals("Thưởng đăng nhập ngày thứ 1", text(activity, R.id.bonus_msg_header));
		assertEquals(5, ((ViewGroup) top().findView(R.id.day_container)).getChildCount());
		// the level's base and the first day's card
		assertEquals("1500", text(activity, R.id.bonus_gold_total));
	}

	@Test
	public void paidCardBringsTitleVipAndGift() throws Exception {
		CoThu activity = signUpAndLogIn("nt_vip");
		// Series SR0002 is marked paid for the amount in field 554 before the card form is filled;
		// the app then shows three popups in turn, each one appearing after the previous is
		// closed.
		desk(new Packet((short) 0x7fff).putString((short) 150, "SR0002").putInt((short) 554, 10000000));
		click(activity, R.id.home_charge);
		assertTrue(waitFor(() -> top() instanceof CategoryScreen, 10000));
		ListPage<?> cards = (ListPage<?>) ((CategoryScreen) top()).pagerAdapter.pages.get(0);
		assertTrue(waitFor(() -> cards.listView.getAdapter() != null, 5000));
		clickItem(cards.listView, 0);
		assertTrue(waitFor(() -> top().findView(R.id.edt_cardid) != null, 5000));
		type(activity, R.id.edt_cardid, "987654321");
		type(activity, R.id.edt_cardseries, "SR0002");
		click(activity, R.id.btn_accept);
		// the title that the money reaches, the VIP tier of the sum charged, the first card's gift
		assertTrue(waitFor(() -> top() instanceof LevelUpDialog, 10000));
		assertEquals(activity.getString(R.string.ico_label_daigia), text(activity, R.id.popvip_title));
		click(activity, R.id.popvip_close);
		assertTrue(waitFor(() -> top() instanceof VipDialog, 5000));
		assertEquals(activity.getString(R.string.ico_label_kimcuong), text(activity, R.id.popvip_title));
		assertEquals("Chúc mừng nt_vip đã đạt VIP Kim cương", text(activity, R.id.popvip_message));
		click(activity, R.id.popvip_close);
		assertTrue(waitFor(() -> top() instanceof GiftPopup, 5000));
		assertEquals("Quà nạp thẻ lần đầu: Bùa may mắn", text(activity, R.id.popgift_message));
		ImageView gift = (ImageView) top().findView(R.id.popgift_content);
		// The gift picture arrives later, so the wait polls until a bitmap is set.
		assertTrue(waitFor(() -> gift.getDrawable() instanceof BitmapDrawable, 10000));
	}

	@Test
	public void smsConfirmationThenNoticeOnLogin() {
		CoThu activity = AccountTest.loginScreen();
		AccountTest.register(activity, "nt_sms", "secret1", "secret1");
		assertTrue(waitFor(() -> "nt_sms".equals(text(activity, R.id.txt_login_username)), 15000));
		settle(2500);
		((LoginScreen) page()).showForgotPasswordDialog();
		type(activity, R.id.edt_username, "nt_sms");
		click(activity, R.id.btn_accept);
		// Asking to recover the password brings a ConfirmDialog naming the short code; OK starts
		// an SMS intent to it with MK and the name as body.
		assertTrue(waitFor(() -> top() instanceof ConfirmDialog, 15000));
		assertTrue(text(activity, R.id.dialog_title).contains("8077"));
		click(activity, R.id.ok_button);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:8077", sms.getDataString());
		assertEquals("MK nt_sms", sms.getStringExtra("sms_body"));
		// Closes every popup above the page: catchUp lets pending work run before each back press,
		// and the loop stops once the page itself is on top.
		while (top() != page()) {
			catchUp();
			top().onBackPressed();
		}
		type(activity, R.id.txt_login_username, "nt_sms");
		logIn(activity, "secret1");
		// The next login reports the recovery request in a MessageDialog.
		assertTrue(waitFor(() -> page() instanceof HomeScreen && top() instanceof MessageDialog, 15000));
		assertTrue(text(activity, R.id.txt_notify_msg).contains("yêu cầu lấy lại"));
	}

	@Test
	public void friendRequestInThePanel() throws Exception {
		CoThu activity = signUpAndLogIn("nt_panel");
		NotifyCenterScreen nc = MainController.instance.sideMenu;
		Player friend = new Player("nt_friend");
		// Type 35 from the friend raises one notice in the side panel and updates the badge and
		// the dropdown line.
		friend.send(new Packet((short) 35).putString((short) 20, "nt_panel"));
		assertTrue(waitFor(() -> nc.getCount() == 1, 10000));
		assertEquals("1", text(activity, R.id.nc_count_number));
		assertTrue(text(activity, R.id.txt_dropdown).contains("nt_friend muốn kết bạn"));
		ListView list = (ListView) activity.findViewById(R.id.notify_center_listview);
		clickItem(list, 0);
		assertTrue(waitFor(() -> top() instanceof ConfirmDialog, 5000));
		// Accepting in the dialog answers the friend, who hears the consent, and removes the
		// notice.
		click(activity, R.id.ok_button);
		assertTrue(friend.heard("nt_panel đã đồng ý kết bạn"));
		assertEquals(0, nc.getCount());

		// remove one, decline one (37), then clear all; back closes the open panel
		for (int i = 0; i < 3; i++) {
			friend.send(new Packet((short) 35).putString((short) 20, "nt_panel"));
		}
		assertTrue(waitFor(() -> nc.getCount() == 3, 10000));
		// The list is measured and laid out by hand so getChildAt(0) has a row view to click.
		list.measure(0, 0);
		list.layout(0, 0, 800, 600);
		// Remove drops a notice without answering, 3 to 2; the next one is clicked and cancelled,
		// which declines it, 2 to 1; clear then removes the rest and shows the empty text.
		click(list.getChildAt(0).findViewById(R.id.remove_notify));
		assertEquals(2, nc.getCount());
		assertEquals("2", text(activity, R.id.nc_count_number));
		clickItem(list, 0);
		assertTrue(waitFor(() -> top() instanceof ConfirmDialog, 5000));
		click(activity, R.id.cancel_button);
		assertTrue(friend.heard("nt_panel đã hủy kết bạn"));
		assertEquals(1, nc.getCount());
		click(activity.findViewById(R.id.clear_notify));
		assertEquals(0, nc.getCount());
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
		SlidingPanel panel = (SlidingPanel) nc.getRootView();
		nc.dismiss();
		// computeScroll is called inside the poll so the scroller advances with no draw pass;
		// after dismiss the panel must leave its home position.
		assertTrue(waitFor(() -> { panel.computeScroll(); return !panel.isAtHome(); }, 3000));
		// The result is ignored: this only gives the friend notices time to close before back is
		// pressed.
		waitFor(() -> top() == page(), 5000); // the friend notices close by themselves
		// Key code 4 is KEYCODE_BACK; key returns true when it was handled, and the panel then
		// scrolls back home.
		assertTrue(key(activity, 4));
		assertTrue(waitFor(() -> { panel.computeScroll(); return panel.isAtHome(); }, 3000));
	}

	@Test
	public void aSlowDragOfTheHandleOpensThePanel() {
		CoThu activity = signUpAndLogIn("nt_drag");
		SlidingPanel panel = (SlidingPanel) MainController.instance.sideMenu.getRootView();
		View handle = panel.findViewById(R.id.anchor);
		int[] at = new int[2];
		handle.getLocationOnScreen(at);
		// The drag starts at the centre of the handle, in screen coordinates.
		float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
		// the finger moves 3 px a frame, three quarters of the way across, and lifts
		drag(activity.getWindow().getDecorView(), x, y, 3, 0, panel.getWidth() / 4, 16);
		// The panel must end with scrollX equal to handle width minus panel width, for example 40
		// − 800 = −760.
		assertTrue(waitFor(() -> { panel.computeScroll(); return panel.getScrollX() == handle.getWidth() - panel.getWidth(); }, 3000));
	}

	@Test
	public void aMailNoticeInThePanelOpensThatMail() throws Exception {
		CoThu activity = signUpAndLogIn("nt_mailto");
		NotifyCenterScreen nc = MainController.instance.sideMenu;
		// A mail from a second player raises one panel notice; clicking it opens that mail's read
		// view.
		new Player("nt_mailer").send(new Packet((short) 80).putString((short) 20, "nt_mailto")
				.putString((short) 73, "Hẹn").putString((short) 79, "Tối nay chơi cờ"));
		assertTrue(waitFor(() -> nc.getCount() == 1, 10000));
		clickItem((ListView) activity.findViewById(R.id.notify_center_listview), 0);
		assertTrue(waitForText(activity, R.id.txt_content, "Tối nay chơi cờ", 5000));
		assertEquals("nt_mailer", text(activity, R.id.txt_user));
	}

	@Test
	public void avatarPictureArrivesAndIsCached() {
		CoThu activity = signUpAndLogIn("nt_pic");
		ImageView avatar = (ImageView) find(activity, R.id.control_hint);
		// The first load of the avatar picture is waited for.
		assertTrue(waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable, 10000));
		ImageView again = new ImageView(activity);
		// Asking again with the same AppConfig.winCount and AppConfig.lossCount must set the
		// bitmap at once, with no wait.
		ImageCache.requestImage(AppConfig.winCount, again, AppConfig.lossCount);
		assertTrue(again.getDrawable() instanceof BitmapDrawable);
		// the cached file is gone: the picture is asked for again
		for (File dir : new File[] { activity.getCacheDir(), new File(Environment.getExternalStorageDirectory(), "ico") }) {
			new File(dir, "" + AppConfig.winCount).delete();
		}
		ImageView third = new ImageView(activity);
		ImageCache.requestImage(AppConfig.winCount, third, AppConfig.lossCount);
		assertTrue(waitFor(() -> third.getDrawable() instanceof BitmapDrawable, 10000));
	}

	@Test
	public void pushRegistersAndShowsTheMessage() throws Exception {
		CoThu activity = launch();
		Context app = RuntimeEnvironment.getApplication();
		// Launch starts a registration service intent; running the service with it stores the id.
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		// the service keeps the id, then saves it, on its own thread
		assertTrue(waitFor(() -> AppConfig.deviceToken != null && AppConfig.deviceToken.equals(
				app.getSharedPreferences("gcmpreference", 0).getString("registrationid", null)), 5000));

		// The push broadcast carries the text in the message extra; its receiver starts the
		// service again, run here with a second start id.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Bàn của bạn đang chờ"));
		settle(200);
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(push);
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 2);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification must result, showing the text and opening CoThu with the same
		// message extra.
		assertTrue(waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Bàn của bạn đang chờ", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(CoThu.class.getName(), open.getComponent().getClassName());
		assertEquals("Bàn của bạn đang chờ", open.getStringExtra("message"));
	}
}
