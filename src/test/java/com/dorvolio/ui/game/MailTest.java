package com.dorvolio.ui.game;

import static com.dorvolio.ui.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.crypto.CryptoKey;
import com.dorvolio.crypto.CryptoManager;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.AppDriver;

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
public class MailTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.startServer();
	}

	/** A second client on its own socket: registers and logs in as "from", then mails "to" count times. */
	static void mail(String from, String to, int count) throws IOException {
		try (Socket s = new Socket(System.getProperty("server.host"), 6677)) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			Packet.encryptionState = 0;
			out.write(new Packet((short) 0).toBytes());
			Packet key = new Packet();
			key.readFrom(in);
			CryptoManager.getInstance().setKey(new CryptoKey(key.getBytes((short) 2)));
			Packet.encryptionState = 1;
			Packet[] requests = {new Packet((short) 1).putString((short) 20, from).putString((short) 22, "secret1"),
					new Packet((short) 5).putString((short) 20, from).putString((short) 21, AppConfig.md5("secret1"))};
			for (Packet p : requests) {
				out.write(p.toBytes());
				new Packet().readFrom(in);
			}
			for (int i = 1; i <= count; i++) {
				out.write(new Packet((short) 80).putString((short) 20, to).putString((short) 73, "Thư " + i)
						.putString((short) 79, "Nội dung " + i).toBytes());
				new Packet().readFrom(in);
			}
		}
	}

	static CoThu logIn(String name) {
		CoThu activity = launch();
		assertTrue(waitFor(() -> page() instanceof LoginScreen, 15000));
		type(activity, R.id.txt_login_username, name);
		type(activity, R.id.txt_login_password, "secret1");
		click(activity, R.id.btn_login);
		assertTrue(waitFor(() -> page() instanceof HomeScreen, 15000));
		return activity;
	}

	static CategoryScreen openMail(CoThu activity) {
		click(activity, R.id.btn_email);
		assertTrue(waitFor(() -> page() instanceof CategoryScreen, 5000));
		return (CategoryScreen) page();
	}

	static ListView list(CategoryScreen mail, int tab) {
		return (ListView) mail.pagerAdapter.pages.get(tab).view.findViewById(R.id.listview);
	}

	static MailListAdapter rows(CategoryScreen mail, int tab) {
		return (MailListAdapter) list(mail, tab).getAdapter();
	}

	static boolean bold(MailListAdapter rows, int i) {
		TextView title = (TextView) rows.getView(i, null, null).findViewById(R.id.txt_title);
		return title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD;
	}

	@Test
	public void inboxPagesAndSentBox() throws Exception {
		mail("mailpen", "", 0);
		mail("mailann", "mailpen", 1);
		mail("mailpen", "mailann", 31);
		CoThu activity = logIn("mailann");
		CategoryScreen mail = openMail(activity);
		assertTrue(waitFor(() -> rows(mail, 0) != null, 5000));
		assertEquals(31, rows(mail, 0).getCount()); // 30 and "load more"
		assertEquals("Thư 31", rows(mail, 0).getMail(0).title);
		assertTrue(bold(rows(mail, 0), 0));
		list(mail, 0).performItemClick(null, 30, 30);
		assertTrue(waitFor(() -> rows(mail, 0).getCount() == 32, 5000));
		assertEquals("Thư 1", rows(mail, 0).getMail(30).title);
		mail.pager.setCurrentItem(1);
		assertTrue(waitFor(() -> rows(mail, 1) != null, 5000));
		assertEquals("mailpen", rows(mail, 1).getMail(0).senderName);
	}
}
