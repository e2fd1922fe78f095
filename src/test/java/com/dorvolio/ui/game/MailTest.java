/*
 * Drives the app's mail screen under Robolectric against the server AppDriver starts, and checks
 * each result both on screen and in what the server holds. Accounts and mails are set up
 * beforehand over a second raw socket by as, which mail and inbox build on. inbox reads a mailbox
 * back as one string of sender:title:content; entries. Each test logs one user into the app, opens
 * the mail CategoryScreen and reaches its tabs by index, used here as 0 inbox, 1 sent, 2 drafts
 * and 3 compose. Helpers such as rows and bold rebuild from the live adapters on every call, so
 * they always see the current list, and tests wait while rows is still null.
 */
package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.crypto.CryptoKey;
import com.dorvolio.crypto.CryptoManager;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.emoticon.Friend;
import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.emoticon.Whisper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

/**
 * Each test uses its own user names, so mails left by one test never change the counts another
 * test asserts.
 */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
	@BeforeClass
	public static void server() throws Exception {
		// Runs once before all tests; the helpers below read the host from the server.host system
		// property.
		AppDriver.startServer();
	}

	/** A second client on its own socket: registers (if new) and logs in as name, sends the requests, returns the last reply. */
	static Packet as(String name, Packet... requests) throws IOException {
		// try-with-resources closes the socket on return, so this second client has no open
		// connection afterwards; whisperToOfflinePlayerOffersMail depends on that.
		try (Socket s = new Socket(System.getProperty("server.host"), 6677)) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			// Packet.encryptionState is static and CryptoManager a singleton, so this setup is
			// shared with the app in the same process; it is set back to 0 so the opening packet
			// and its reply go unencrypted.
			Packet.encryptionState = 0;
			out.write(new Packet((short) 0).toBytes());
			Packet reply = new Packet();
			reply.readFrom(in);
			// Order matters: the key is read from field 2 of the plain reply and installed, and
			// only then is encryption switched on for the packets that follow.
			CryptoManager.getInstance().setKey(new CryptoKey(reply.getBytes((short) 2)));
			Packet.encryptionState = 1;
			// The two login packets always go first, type 1 with the password and then type 5 with
			// its md5, and the caller's requests follow in the given order.
			List<Packet> all = new ArrayList<Packet>(Arrays.asList(
					new Packet((short) 1).putString((short) 20, name).putString((short) 22, "secret1"),
					new Packet((short) 5).putString((short) 20, name).putString((short) 21, AppConfig.md5("secret1"))));
			all.addAll(Arrays.asList(requests));
			// Before the next request is written, replies are read until one has the same type as
			// the current request, so a reply is never paired with the wrong request.
			for (Packet p : all) {
				out.write(p.toBytes());
				do { // the server may send notices of its own in between
					reply = new Packet();
					reply.readFrom(in);
				} while (reply.type != p.type);
			}
			// This is the reply to the last packet sent; with no requests, as in mail(x, "", 0),
			// it is the login reply, which is how tests merely create an account.
			return reply;
		}
	}

	/**
	 * Sends count mails from from to to in one session, titled and filled "Thư 1" … "Thư count" in
	 * that order, so the highest number is the newest; with count 0 the loop never runs, to is
	 * unused and only from's account is made ready.
	 */
	static void mail(String from, String to, int count) throws IOException {
		Packet[] mails = new Packet[count];
		for (int i = 1; i <= count; i++) {
			mails[i - 1] = new Packet((short) 80).putString((short) 20, to).putString((short) 73, "Thư " + i)
					.putString((short) 79, "Nội dung " + i);
		}
		as(from, mails);
	}

	/** The titles, senders and contents in name's inbox, newest first, as the server holds them. */
	static String inbox(String name) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Type 81 with field 60 set to 0 fetches the list; entries are chained after the reply
		// through next, so the head packet itself is skipped, and a missing field reads as an
		// empty string.
		for (Packet p = as(name, new Packet((short) 81).putLong((short) 60, 0)).next; p != null; p = p.next) {
			sb.append(p.getString((short) 20, "")).append(':').append(p.getString((short) 73, "")).append(':')
					.append(p.getString((short) 79, "")).append(';');
		}
		// Example: one mail from maildan titled Mới with content Thư mới gives "maildan:Mới:Thư
		// mới;"; an empty inbox gives "".
		return sb.toString();
	}

	static CategoryScreen openMail(CoThu activity) {
		// Fails the test unless the email button brings up a CategoryScreen as the page within 5
		// s.
		click(activity, R.id.btn_email);
		assertTrue(waitFor(() -> page() instanceof CategoryScreen, 5000));
		return (CategoryScreen) page();
	}

	static ListView list(CategoryScreen mail, int tab) {
		// The lookup is done inside the page at index tab only, since every tab has its own
		// R.id.listview.
		return (ListView) mail.pagerAdapter.pages.get(tab).view.findViewById(R.id.listview);
	}

	static MailListAdapter rows(CategoryScreen mail, int tab) {
		return (MailListAdapter) list(mail, tab).getAdapter();
	}

	static boolean bold(MailListAdapter rows, int i) {
		// A fresh row is built through getView with no recycled view, so the typeface reflects the
		// adapter's current data; a null typeface counts as not bold, and only exactly
		// Typeface.BOLD passes.
		TextView title = (TextView) rows.getView(i, null, null).findViewById(R.id.txt_title);
		return title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD;
	}

	static void back(CoThu activity) {
		// KEYCODE_BACK, then a fixed 500 ms settle, so the next step sees the screen after the
		// back press has been handled.
		key(activity, KeyEvent.KEYCODE_BACK);
		settle(500);
	}

	/** Picks the friend in the friend picker popup the contact button opens. */
	static void pickFriend(CoThu activity, String name) {
		click(activity, R.id.btn_contact);
		assertTrue(waitForText(activity, R.id.title, activity.getString(R.string.friend_list), 3000));
		ListView friends = (ListView) find(activity, R.id.listview);
		// Every row whose friend name matches is clicked; with no match nothing is picked and the
		// caller's next assertion fails.
		for (int i = 0; i < friends.getCount(); i++) {
			if (((Friend) friends.getItemAtPosition(i)).name.equals(name)) {
				clickItem(friends, i);
			}
		}
		// Gives the pick time to fill the recipient field before the caller reads it.
		settle(300);
	}

	/** The friend list (23) belongs to the friends part of the stand-in; here it holds these names. */
	static void friends(String... names) {
		for (String name : names) {
			Friend friend = new Friend();
			friend.name = name;
			// Only the name is set on each Friend; call this before opening the screen whose
			// picker should list them.
			ChatEmotionManager.addFriend(friend);
		}
	}

	@Test
	public void inboxPagesAndSentBox() throws Exception {
		// mailpen is created first so it exists as a recipient; then mailann mails mailpen once,
		// which later fills ann's sent tab, and mailpen mails ann 31 times.
		mail("mailpen", "", 0);
		mail("mailann", "mailpen", 1);
		mail("mailpen", "mailann", 31);
		CoThu activity = logIn("mailann");
		CategoryScreen mail = openMail(activity);
		assertTrue(waitFor(() -> rows(mail, 0) != null, 5000));
		assertEquals(31, rows(mail, 0).getCount()); // 30 and "load more"
		// Newest first: the 31st mail sent sits at row 0 and is still unread, so its title is
		// bold.
		assertEquals("Thư 31", rows(mail, 0).getMail(0).title);
		assertTrue(bold(rows(mail, 0), 0));
		// Row 30 is the load-more row; clicking it fetches the rest, here one mail, so the count
		// goes from 31 to 32 and the oldest, Thư 1, lands at row 30.
		clickItem(list(mail, 0), 30);
		assertTrue(waitFor(() -> rows(mail, 0).getCount() == 32, 5000));
		assertEquals("Thư 1", rows(mail, 0).getMail(30).title);
		// Tab 1 lists ann's single sent mail, whose senderName field holds the other party,
		// mailpen.
		swipe(mail.pager, 1);
		assertTrue(waitFor(() -> rows(mail, 1) != null, 5000));
		assertEquals("mailpen", rows(mail, 1).getMail(0).senderName);
	}

	@Test
	public void readFromInboxAndSentBox() throws Exception {
		// cid is created first, bea then mails cid once, and cid mails bea twice, so bea's inbox
		// holds Thư 2 at row 0 and Thư 1 below it.
		mail("mailcid", "", 0);
		mail("mailbea", "mailcid", 1);
		mail("mailcid", "mailbea", 2);
		CoThu activity = logIn("mailbea");
		CategoryScreen mail = openMail(activity);
		assertTrue(waitFor(() -> rows(mail, 0) != null, 5000));
		clickItem(list(mail, 0), 0);
		// Opening row 0 shows the read view; the from label and cid's name mark it as a received
		// mail.
		assertTrue(waitForText(activity, R.id.title_of_tab_page, activity.getString(R.string.ico_label_readmail), 5000));
		assertEquals(activity.getString(R.string.email_from_label), text(activity, R.id.txt_user_label));
		assertEquals("mailcid", text(activity, R.id.txt_user));
		assertEquals("Thư 2", text(activity, R.id.txt_title));
		assertEquals("Nội dung 2", text(activity, R.id.txt_content));
		// Time is two two-digit groups split by ':' or '/', for example 14:05 or 21/06; either
		// form passes.
		assertTrue(text(activity, R.id.txt_time).matches("\\d\\d[:/]\\d\\d"));
		back(activity);
		assertTrue(top() == mail);
		// Only the opened mail lost its bold title; row 1, not yet read, keeps it.
		assertTrue(!bold(rows(mail, 0), 0) && bold(rows(mail, 0), 1));
		swipe(mail.pager, 1);
		assertTrue(waitFor(() -> rows(mail, 1) != null, 5000));
		clickItem(list(mail, 1), 0);
		// A sent mail opens with the to label instead, naming the recipient cid.
		assertTrue(waitForText(activity, R.id.txt_user_label, activity.getString(R.string.email_to_label), 5000));
		assertEquals("mailcid", text(activity, R.id.txt_user));
		assertEquals("Thư 1", text(activity, R.id.txt_title));
	}

	@Test
	public void replyForwardAndCompose() throws Exception {
		mail("maildan", "", 0);
		mail("mailcid", "maildan", 1);
		CoThu activity = logIn("maildan");
		CategoryScreen mail = openMail(activity);
		assertTrue(waitFor(() -> rows(mail, 0) != null, 5000));
		// Reply fills recipient and title from the opened mail, leaving only the content to type.
		clickItem(list(mail, 0), 0);
		assertTrue(waitFor(() -> find(activity, R.id.btn_reply) != null, 5000));
		click(activity, R.id.btn_reply);
		assertEquals(activity.getString(R.string.ico_label_repmail), text(activity, R.id.title_of_tab_page));
		assertEquals("mailcid", text(activity, R.id.txt_user));
		assertEquals("Thư 1", text(activity, R.id.txt_title));
		type(activity, R.id.txt_content, "Trả lời");
		click(activity, R.id.btn_send);
		// The reply shows up in the sent tab, and the success toast confirms the send.
		assertTrue(waitFor(() -> rows(mail, 1) != null && rows(mail, 1).size() == 1, 5000));
		assertEquals(activity.getString(R.string.ico_noti_email_success), ShadowToast.getTextOfLatestToast());
		clickItem(list(mail, 1), 0);
		assertTrue(waitFor(() -> find(activity, R.id.btn_foward) != null, 5000));
		// Forward keeps the content but clears the recipient, which has to be typed in.
		click(activity, R.id.btn_foward);
		assertEquals("", text(activity, R.id.txt_user));
		assertEquals("Trả lời", text(activity, R.id.txt_content));
		type(activity, R.id.txt_user, "mailcid");
		click(activity, R.id.btn_send);
		assertTrue(waitFor(() -> rows(mail, 1).size() == 2, 5000));
		// Tab 3 is the compose form; its fields clear after a successful send, which is what the
		// wait checks.
		swipe(mail.pager, 3);
		type(activity, R.id.mail_contact, "mailcid");
		type(activity, R.id.mail_title, "Mới");
		type(activity, R.id.mail_content, "Thư mới");
		click(activity, R.id.btn_send);
		assertTrue(waitFor(() -> text(activity, R.id.mail_title).isEmpty(), 5000));
		// cid's inbox, newest first: the composed mail, then the forward and the reply, both
		// titled Thư 1 and holding Trả lời.
		assertEquals("maildan:Mới:Thư mới;maildan:Thư 1:Trả lời;maildan:Thư 1:Trả lời;", inbox("mailcid"));
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		mail("maileve", "", 0);
		CoThu activity = logIn("maileve");
		CategoryScreen mail = openMail(activity);
		swipe(mail.pager, 3);
		int[] fields = {R.id.mail_contact, R.id.mail_title, R.id.mail_content};
		int[] messages = {R.string.ico_noti_user_lost, R.string.ico_noti_title_lost, R.string.ico_noti_content_lost};
		// Each pass presses send with field i still empty and expects that field's message, then
		// fills it, so the checks must run recipient, title, content in that order; send is not
		// pressed again after the last field is filled.
		for (int i = 0; i < 3; i++) {
			click(activity, R.id.btn_send);
			assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(messages[i]), 3000));
			back(activity);
			type(activity, fields[i], "maileve");
		}
		// The recipient was maileve itself, so an empty inbox shows none of the refused sends
		// reached the server.
		assertEquals("", inbox("maileve"));
	}

	@Test
	public void pickRecipientFromFriends() throws Exception {
		mail("mailgus", "", 0);
		mail("mailfay", "mailgus", 1);
		CoThu activity = logIn("mailgus");
		friends("mailhal", "mailfay");
		CategoryScreen mail = openMail(activity);
		assertTrue(waitFor(() -> rows(mail, 0) != null, 5000));
		clickItem(list(mail, 0), 0);
		assertTrue(waitFor(() -> find(activity, R.id.btn_reply) != null, 5000));
		click(activity, R.id.btn_reply);
		// In the reply the contact button replaces the prefilled recipient mailfay with the picked
		// friend mailhal.
		pickFriend(activity, "mailhal");
		assertEquals("mailhal", text(activity, R.id.txt_user));
		back(activity);
		// The compose tab's contact button fills mail_contact the same way.
		swipe(mail.pager, 3);
		pickFriend(activity, "mailfay");
		assertEquals("mailfay", text(activity, R.id.mail_contact));
	}

	@Test
	public void deleteAfterConfirm() throws Exception {
		mail("mailivy", "", 0);
		mail("mailjon", "mailivy", 2);
		CoThu activity = logIn("mailivy");
		CategoryScreen mail = openMail(activity);
		assertTrue(waitFor(() -> rows(mail, 0) != null, 5000));
		clickItem(list(mail, 0), 0);
		assertTrue(waitFor(() -> find(activity, R.id.btn_delete) != null, 5000));
		// Delete from the read view asks first; OK deletes and reports success, leaving one of the
		// two mails.
		click(activity, R.id.btn_delete);
		assertEquals(activity.getString(R.string.ico_noti_delete_email_check), text(activity, R.id.dialog_title));
		click(activity, R.id.ok_button);
		assertTrue(waitForText(activity, R.id.txt_notify_msg, activity.getString(R.string.ico_noti_delete_email_success), 5000));
		assertEquals(1, rows(mail, 0).size());
		// The row's own delete button asks the same question; cancel must leave the list alone,
		// and the 1 s settle gives any request time to land before the count is checked.
		click(rows(mail, 0).getView(0, null, null).findViewById(R.id.delete));
		click(activity, R.id.cancel_button);
		settle(1000);
		assertEquals(1, rows(mail, 0).size());
		click(rows(mail, 0).getView(0, null, null).findViewById(R.id.delete));
		click(activity, R.id.ok_button);
		assertTrue(waitFor(() -> rows(mail, 0).size() == 0, 5000));
		// After the second delete the server's inbox is empty too.
		assertEquals("", inbox("mailivy"));
	}

	@Test
	public void draftsAreKeptAndSent() throws Exception {
		mail("mailkim", "", 0);
		mail("maillee", "mailkim", 1);
		CoThu activity = logIn("mailkim");
		friends("maillee");
		CategoryScreen mail = openMail(activity);
		assertTrue(waitFor(() -> rows(mail, 0) != null, 5000));
		clickItem(list(mail, 0), 0);
		assertTrue(waitFor(() -> find(activity, R.id.btn_reply) != null, 5000));
		click(activity, R.id.btn_reply);
		// Typing into a reply and backing out keeps it as a draft in tab 2 with the typed content.
		type(activity, R.id.txt_content, "Nháp");
		back(activity);
		assertEquals("Nháp", rows(mail, 2).getMail(0).content);
		swipe(mail.pager, 3);
		// A half-filled compose form is kept as well; back from there leaves the mail screen for
		// home.
		type(activity, R.id.mail_title, "Soạn dở");
		back(activity);
		assertTrue(page() instanceof HomeScreen);
		CategoryScreen again = openMail(activity);
		swipe(again.pager, 2);
		// After reopening, both drafts are still there; their order is not asserted, so i is found
		// from the reply draft's title, which reply copied from Thư 1.
		assertTrue(waitFor(() -> rows(again, 2) != null && rows(again, 2).size() == 2, 5000));
		int i = rows(again, 2).getMail(0).title.equals("Thư 1") ? 0 : 1;
		assertEquals("Soạn dở", rows(again, 2).getMail(1 - i).title);
		clickItem(list(again, 2), i);
		assertEquals(activity.getString(R.string.ico_label_email_draft), text(activity, R.id.title_of_tab_page));
		assertEquals("Nháp", text(activity, R.id.txt_content));
		// The draft's recipient is cleared and replaced by a picked friend, so the mail goes to
		// lee.
		type(activity, R.id.txt_user, "");
		pickFriend(activity, "maillee");
		click(activity, R.id.btn_send);
		assertTrue(waitFor(() -> rows(again, 1) != null, 5000)); // the sent row
		// Sending a draft removes it, leaving only the compose draft.
		assertEquals(1, rows(again, 2).size());
		assertEquals("mailkim:Thư 1:Nháp;", inbox("maillee"));
	}

	@Test
	public void whisperToOfflinePlayerOffersMail() throws Exception {
		// Both accounts are created, and nat has no open session once its socket closes.
		mail("mailnat", "", 0);
		mail("mailoli", "", 0);
		CoThu activity = logIn("mailoli");
		Whisper earlier = new Whisper(); // received before: the chat's messages tab lists it
		earlier.sender = "mailnat";
		earlier.message = "Chào";
		ChatEmotionManager.addWhisper(earlier);
		click(activity, R.id.btn_chat_center);
		assertTrue(waitFor(() -> page() instanceof CategoryScreen, 5000));
		CategoryScreen chat = (CategoryScreen) page();
		swipe(chat.pager, 1);
		clickItem(list(chat, 1), 0);
		// Clicking the whisper row moves the chat pager to tab 2.
		assertTrue(waitFor(() -> chat.pager.getCurrentItem() == 2, 3000));
		type(activity, R.id.ico_txt_message, "Có đó không?");
		click(activity, R.id.ico_btn_send);
		// Whispering to a user with no open session brings a dialog naming them; OK offers a mail
		// instead.
		assertTrue(waitForText(activity, R.id.dialog_title, "mailnat hiện đang offline", 5000));
		click(activity, R.id.ok_button);
		// The compose view opens with the recipient already filled in from the whisper.
		assertTrue(waitForText(activity, R.id.title_of_tab_page, activity.getString(R.string.ico_label_email_compose), 3000));
		assertEquals("mailnat", text(activity, R.id.txt_user));
		type(activity, R.id.txt_title, "Hẹn");
		type(activity, R.id.txt_content, "Mai chơi cờ");
		click(activity, R.id.btn_send);
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals("mailoli:Hẹn:Mai chơi cờ;", inbox("mailnat"));
	}
}
