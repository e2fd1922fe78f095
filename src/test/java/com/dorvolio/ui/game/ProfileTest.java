/*
 * Covers the profile, shops, assets, performance, gift invites, rankings, news, charging and help
 * pages, driving the app under Robolectric against the server AppDriver starts. arcMenu opens the
 * home screen's arc menu and picks an entry, and openProfile and buy build on it; after each step
 * the tests wait on top() or page() for the next screen. Pages of a CategoryScreen are reached by
 * index through pagerAdapter.pages, and lists are read through their adapters. Money is checked
 * both as formatted text on the home screen and as AppConfig fields.
 */
package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.popup.MessageDialog;
import com.dorvolio.ui.popup.ConfirmDialog;
import com.dorvolio.ui.popup.FriendProfileDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer();
	}

	/** The home screen's arc menu: item 0 my info, 1 avatar shop, 2 item shop. */
	static void arcMenu(int item) {
		HomeScreen home = (HomeScreen) page();
		// The first child opens the menu; entries sit at even tray indices, so items 0, 1 and 2
		// are children 0, 2 and 4.
		click(home.homeMenu.getChildAt(0));
		click(home.homeMenu.getTray().getChildAt(2 * item));
	}

	static CategoryScreen openProfile() {
		arcMenu(0);
		assertTrue(waitFor(() -> top() instanceof CategoryScreen, 10000));
		return (CategoryScreen) top();
	}

	@Test
	public void profileEditsAreSavedOnClose() {
		CoThu activity = signUpAndLogIn("prof_info");
		openProfile();
		assertEquals("prof_info", text(activity, R.id.p_username));
		// A new account's gold text begins with 50.
		assertTrue(text(activity, R.id.p_gold).startsWith("50"));
		type(activity, R.id.stt, "Vui vẻ");
		type(activity, R.id.p_infor_fname, "Nguyễn Văn A");
		type(activity, R.id.p_infor_address, "Hà Nội");
		type(activity, R.id.p_infor_phone, "0912345678");
		type(activity, R.id.p_infor_pid, "012345678");
		type(activity, R.id.p_infor_email, "a@b.vn");
		// One click on the sex field moves it to entry 1 of gender_str_arry, checked after
		// reopening.
		click(activity, R.id.p_infor_sex);
		click(activity, R.id.p_infor_byear);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 7 is August and 1990, 7, 15 shows as 15-08-1990.
		picker.updateDate(1990, 7, 15);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(waitForText(activity, R.id.p_infor_byear, "15-08-1990", 2000));

		// Back with unsaved edits asks to save; OK saves and returns home, and reopening shows
		// every field as saved.
		click(activity, R.id.btn_back);
		assertTrue(waitFor(() -> top() instanceof ConfirmDialog, 5000));
		assertEquals(activity.getString(R.string.qst_save_info), text(activity, R.id.dialog_title));
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> page() instanceof HomeScreen && top() == page(), 5000));

		openProfile();
		assertEquals("Vui vẻ", text(activity, R.id.stt));
		assertEquals("Nguyễn Văn A", text(activity, R.id.p_infor_fname));
		assertEquals("15-08-1990", text(activity, R.id.p_infor_byear));
		assertEquals(activity.getResources().getStringArray(R.array.gender_str_arry)[1], text(activity, R.id.p_infor_sex));
		assertEquals("Hà Nội", text(activity, R.id.p_infor_address));
		assertEquals("0912345678", text(activity, R.id.p_infor_phone));
		assertEquals("012345678", text(activity, R.id.p_infor_pid));
		assertEquals("a@b.vn", text(activity, R.id.p_infor_email));
	}

	/**
	 * message is the string resource the notice must show.
	 */
	static void changePassword(CoThu activity, String old, String new1, String new2, int message) {
		click(activity, R.id.btn_changepass);
		assertTrue(waitFor(() -> top().findView(R.id.edt_oldpass) != null, 5000));
		PopupPanel popup = (PopupPanel) top();
		type((EditText) popup.findView(R.id.edt_oldpass), old);
		type((EditText) popup.findView(R.id.edt_newpass1), new1);
		type((EditText) popup.findView(R.id.edt_newpass2), new2);
		click(popup.findView(R.id.btn_accept));
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(message), 10000));
		assertTrue(waitFor(() -> !(top() instanceof MessageDialog), 5000));
		// A popup still on top after the notice closes is dismissed, so the next call opens a
		// fresh one.
		if (top() == popup) {
			popup.dismiss();
		}
	}

	@Test
	public void changePasswordThenLogInWithIt() {
		CoThu activity = signUpAndLogIn("prof_pass");
		openProfile();
		// Mismatched new passwords, then a password with a space, are each refused with their own
		// message; only the third call changes the password.
		changePassword(activity, "secret1", "newpass1", "newpass2", R.string.msg_password_notdup);
		changePassword(activity, "secret1", "a b", "a b", R.string.msg_account_validate);
		changePassword(activity, "secret1", "newpass1", "newpass1", R.string.ico_noti_change_pass_success);

		click(activity, R.id.btn_back);
		assertTrue(waitFor(() -> top() == page(), 5000));
		// Back from home asks to confirm; OK leads to the login screen.
		key(activity, 4);
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> page() instanceof LoginScreen, 15000));
		// Zeroed before the login click, as NoticeTest.logIn does.
		AppConfig.lastCheckTime = 0;
		type(activity, R.id.txt_login_username, "prof_pass");
		type(activity, R.id.txt_login_password, "newpass1");
		click(activity, R.id.btn_login);
		assertTrue(waitFor(() -> page() instanceof HomeScreen, 15000));
	}

	/** Opens the avatar (1) or item (2) shop from the arc menu and buys its ware at that position. */
	static void buy(CoThu activity, int shop, int position, int message) {
		arcMenu(shop);
		assertTrue(waitFor(() -> top() instanceof CategoryScreen, 10000));
		CategoryScreen screen = (CategoryScreen) top();
		MarketPage market = (MarketPage) screen.pagerAdapter.pages.get(0);
		// Each shop lists two wares, and the details popup must name the clicked ware by its hint.
		assertTrue(waitFor(() -> market.gridAdapter.getCount() == 2, 10000));
		clickItem(market.gridView, position);
		assertEquals(market.gridAdapter.items.get(position).hint, text(activity, R.id.market_item_details_name));
		click(activity, R.id.btn_buy);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(message), 10000));
		// catchUp runs pending work so the notice is gone before back closes the shop screen.
		catchUp();
		screen.onBackPressed();
		assertTrue(waitFor(() -> top() == page(), 5000));
	}

	@Test
	public void shopsSellAvatarsAndItems() {
		CoThu activity = signUpAndLogIn("shop_buyer");
		buy(activity, 1, 0, R.string.ico_noti_buy_avatar_success);
		// Money is shown with a dot as thousands separator: 49.000 after the avatar and 48.200
		// after item ware 1, so that ware cost 800.
		assertEquals("49.000", text(activity, R.id.home_money));
		buy(activity, 2, 1, R.string.ico_noti_buy_item_success);
		assertEquals("48.200", text(activity, R.id.home_money));
	}

	@Test
	public void assetsAreUsedAndSold() {
		CoThu activity = signUpAndLogIn("asset_user");
		buy(activity, 1, 0, R.string.ico_noti_buy_avatar_success);
		buy(activity, 2, 0, R.string.ico_noti_buy_item_success);
		CategoryScreen screen = openProfile();
		swipe(screen.pager, 1);
		ProfilePage assets = (ProfilePage) screen.pagerAdapter.pages.get(1);
		// Three assets: the default avatar in use, the bought av1 and it1.
		assertTrue(waitFor(() -> assets.marketAdapter != null && assets.marketAdapter.getCount() == 3, 10000));
		GridView grid = (GridView) assets.view.findViewById(R.id.gridview);

		clickItem(grid, 1); // av1, owned but not in use
		assertEquals("Kỳ thủ", text(activity, R.id.market_item_details_name));
		click(activity, R.id.btn_use);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.ico_noti_change_avatar_success), 10000));
		// Using av1 sets AppConfig.winCount to 101 and the adapter's ownerName to av1.
		assertEquals(101, AppConfig.winCount);
		assertEquals("av1", assets.marketAdapter.ownerName);

		clickItem(grid, 2); // it1
		click(activity, R.id.btn_sell);
		assertTrue(waitFor(() -> assets.marketAdapter.getCount() == 2, 10000));
		// Selling it1 removes it from the grid, and the toast names 250.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("250"));

		clickItem(grid, 1); // av1 again: sold, so av0 is in use again
		click(activity, R.id.btn_sell);
		assertTrue(waitFor(() -> assets.marketAdapter.getCount() == 1, 10000));
		assertEquals(activity.getString(R.string.ico_noti_sell_avatar_success), ShadowToast.getTextOfLatestToast());
		// Selling av1 puts the default back in use, winCount 100, and money is 48500 after both
		// buys plus 250 and 500 from the two sales.
		assertEquals(100, AppConfig.winCount);
		assertEquals(48500 + 250 + 500, AppConfig.money);
	}

	@Test
	public void performanceHasOneRowPerGame() {
		CoThu activity = signUpAndLogIn("perf_user");
		CategoryScreen screen = openProfile();
		swipe(screen.pager, 2);
		ProfilePage perf = (ProfilePage) screen.pagerAdapter.pages.get(2);
		assertTrue(waitFor(() -> perf.categoryAdapter != null, 10000));
		// Five rows, one per game; row 1 is Cờ Tướng at level 1 with 0 of 100.
		assertEquals(5, perf.categoryAdapter.getCount());
		View row = perf.categoryAdapter.getView(1, null, null);
		assertEquals("Cờ Tướng", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("1 (0/100)", ((TextView) row.findViewById(R.id.level)).getText().toString());
	}

	/** The phone's contacts: one contact with two numbers. */
	public static final class Contacts extends ContentProvider {
		/**
		 * A null selection is the contact lookup, answered with one row, id 7, that has a phone
		 * number; any other query is the phone lookup and returns two numbers in column data1.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (selection == null) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "has_phone_number" });
				c.addRow(new Object[] { "7", "1" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "data1" });
			c.addRow(new Object[] { "0901111111" });
			c.addRow(new Object[] { "0902222222" });
			return c;
		}

		/**
		 * The other operations do nothing; onCreate returns true so the provider counts as loaded.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void giftInvitesPickedContactsBySms() {
		CoThu activity = signUpAndLogIn("gift_user");
		// Registered under the contacts authority, so the app's contact queries reach Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		CategoryScreen screen = openProfile();
		swipe(screen.pager, 3);
		View gift = screen.pagerAdapter.pages.get(3).view;
		click(gift.findViewById(R.id.btn_contact));
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result points at contact 7, which the provider above answers.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		EditText phones = (EditText) gift.findViewById(R.id.gift_phone);
		// The numbers appear in reverse of the cursor's row order, each followed by a comma.
		assertEquals("0902222222,0901111111,", phones.getText().toString());
		type((EditText) gift.findViewById(R.id.gift_content), "Chơi cờ với mình nhé");
		click(gift.findViewById(R.id.btn_send));
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS goes to both numbers split by "; ", and its body is the typed text, a newline,
		// AppConfig.configString and the numbers without the trailing comma.
		assertEquals("smsto:0902222222; 0901111111; ", sms.getData().toString());
		assertEquals("Chơi cờ với mình nhé\n" + AppConfig.configString + "0902222222,0901111111",
				sms.getStringExtra("sms_body"));
		assertTrue(AppConfig.configString.contains("gift_user"));
	}

	@Test
	public void rankingRowsOpenThePlayersProfile() {
		CoThu activity = signUpAndLogIn("rank_user");
		click(activity, R.id.ic_victory);
		assertTrue(waitFor(() -> page() instanceof CategoryScreen, 10000));
		CategoryScreen screen = (CategoryScreen) page();
		GenericListPage<?> rich = (GenericListPage<?>) screen.pagerAdapter.pages.get(0);
		// Tab 0 is the rich list and tab 2 the Cờ Tướng list; both must load the same number of
		// rows.
		assertTrue(waitFor(() -> rich.adapter2.getCount() > 0, 10000));
		swipe(screen.pager, 2);
		GenericListPage<?> cotuong = (GenericListPage<?>) screen.pagerAdapter.pages.get(2);
		assertTrue(waitFor(() -> cotuong.adapter2.getCount() > 0, 10000));
		assertEquals(rich.adapter2.getCount(), cotuong.adapter2.getCount());
		String name = ((PacketRecord) rich.adapter2.getItemAt(0)).name;
		// Clicking the first rich row opens that player's profile dialog, titled with the row's
		// name.
		clickItem(rich.listView, 0);
		assertTrue(waitFor(() -> top() instanceof FriendProfileDialog, 10000));
		assertEquals(name, text(activity, R.id.room_game_title));
	}

	@Test
	public void newsTabsListsAndArticle() {
		CoThu activity = signUpAndLogIn("news_user");
		click(activity, R.id.news);
		assertTrue(waitFor(() -> page() instanceof CategoryScreen, 10000));
		CategoryScreen screen = (CategoryScreen) page();
		assertEquals(activity.getString(R.string.ico_label_news), text(activity, R.id.room_game_title));
		// Two tabs, holding two news items and one event.
		assertEquals(2, screen.pagerAdapter.getCount());
		GenericListPage<?> news = (GenericListPage<?>) screen.pagerAdapter.pages.get(0);
		assertTrue(waitFor(() -> news.adapter2.getCount() == 2, 10000));
		swipe(screen.pager, 1);
		GenericListPage<?> events = (GenericListPage<?>) screen.pagerAdapter.pages.get(1);
		assertTrue(waitFor(() -> events.adapter2.getCount() == 1, 10000));
		TextView title = (TextView) news.adapter2.getView(0, null, null).findViewById(R.id.title_news);
		assertEquals("Ra mắt Cờ Thủ", title.getText().toString());

		clickItem(news.listView, 0);
		assertTrue(waitFor(() -> shown(NewsDetailsScreen.class), 10000));
		assertEquals("Ra mắt Cờ Thủ", text(activity, R.id.news_title));
		// The article date reads day-month-year.
		assertEquals("01-06-2013", text(activity, R.id.news_time));
		// Back from the article returns to the news screen.
		key(activity, 4);
		assertTrue(waitFor(() -> page() instanceof CategoryScreen, 10000));
	}

	@Test
	public void chargeByCardSmsAndRatePage() {
		CoThu activity = signUpAndLogIn("charge_user");
		click(activity, R.id.home_charge);
		assertTrue(waitFor(() -> top() instanceof CategoryScreen, 10000));
		CategoryScreen screen = (CategoryScreen) top();
		assertEquals(activity.getString(R.string.ico_label_charge), text(activity, R.id.room_game_title));
		assertEquals(3, screen.pagerAdapter.getCount());
		ListPage<?> cards = (ListPage<?>) screen.pagerAdapter.pages.get(0);
		assertTrue(waitFor(() -> cards.listView.getAdapter() != null, 5000));
		clickItem(cards.listView, 1);
		assertTrue(waitFor(() -> top().findView(R.id.edt_cardid) != null, 5000));
		type(activity, R.id.edt_cardid, "123456789");
		type(activity, R.id.edt_cardseries, "SR0001");
		click(activity, R.id.btn_accept);
		// Series SR0001 was never paid, so the card is refused with a message naming it, and no
		// overlay stays up.
		assertTrue(waitForText(activity, R.id.txt_notify_msg, "SR0001 chưa được thanh toán", 10000));
		assertTrue(!MainController.instance.isOverlayShowing());

		swipe(screen.pager, 1);
		ListPage<?> sms = (ListPage<?>) screen.pagerAdapter.pages.get(1);
		assertTrue(waitFor(() -> sms.listView.getAdapter() != null, 5000));
		// The SMS tab's first row starts an SMS intent to the short code with CT NAP and the
		// user's name.
		clickItem(sms.listView, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:8576", intent.getData().toString());
		assertEquals("CT NAP charge_user", intent.getStringExtra("sms_body"));

		swipe(screen.pager, 2);
		WebView rate = (WebView) screen.pagerAdapter.pages.get(2).view.findViewById(R.id.webview);
		// The rate tab loads its page in a WebView; only the end of the URL is checked.
		assertTrue(waitFor(() -> shadowOf(rate).getLastLoadedUrl() != null, 5000));
		assertTrue(shadowOf(rate).getLastLoadedUrl().endsWith("/tygia"));

		catchUp();
		screen.onBackPressed();
		assertTrue(waitFor(() -> top() == page(), 5000));
		openProfile();
		// The profile's charge button opens a new charge screen whose first page is again a card
		// list.
		click(activity, R.id.btn_charge);
		assertTrue(waitFor(() -> top() instanceof CategoryScreen && top() != screen
				&& ((CategoryScreen) top()).pagerAdapter.pages.get(0) instanceof ListPage, 10000));
	}

	/** Picks the options menu item at that position and checks the help page it opens. */
	static void help(CoThu activity, int position, int title, String query) {
		// Positions count in the current options menu, which differs between the login and home
		// screens.
		pickMenu(activity, position);
		assertTrue(waitFor(() -> top() instanceof HelpActivity, 5000));
		assertEquals(activity.getString(title), text(activity, R.id.room_game_title));
		// The help page's WebView must have loaded a URL containing query.
		assertTrue(shadowOf((WebView) top().findView(R.id.news_content)).getLastLoadedUrl().contains(query));
		((HelpActivity) top()).dismiss();
		assertTrue(waitFor(() -> top() == page(), 5000));
	}

	@Test
	public void helpPagesFromTheLoginMenu() {
		CoThu activity = launch();
		assertTrue(waitFor(() -> page() instanceof LoginScreen, 15000));
		// In the login menu, 0 is help and 1 the introduction.
		help(activity, 0, R.string.menu_help, "huong-dan-thong-thuong");
		help(activity, 1, R.string.wap_title_intro, "gioi-thieu");
	}

	@Test
	public void helpPagesFromTheHomeMenu() {
		CoThu activity = signUpAndLogIn("help_user");
		// In the home menu, 2 is tips and 4 the rules.
		help(activity, 2, R.string.ico_label_tips, "huong-dan-cac-thao-tac-dac-biet");
		help(activity, 4, R.string.menu_rules, "dieu-khoan");
	}
}
