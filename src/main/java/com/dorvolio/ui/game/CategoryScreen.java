/*
 * Shows one category as a tabbed pager in which each page is built from a server packet or from a
 * fixed request chosen by category number. setupPager asks buildItems for the pages, wraps them in
 * a PageAdapter and links that adapter to the ViewPager and tab indicator. handleMessage receives
 * later packets and mostly writes a page id string into field 53 before forwarding to the adapter,
 * so the matching page reacts; some replies also change AppConfig money or win/loss counts.
 * Categories 2, 3, 4, 6 and 8 open as a popup, while the rest open as a saved page whose pager,
 * adapter and root view travel as extras to onLoggerAttached.
 */
package com.dorvolio.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.ScreenArgs;
import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.popup.ConfirmDialog;
import com.dorvolio.ui.view.core.custom.MyTabPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import vn.talribex.cothu.R;

public final class CategoryScreen extends PopupPanel {

	/**
	 * Every later step goes through this adapter: onShown, onActivityResult, handleMessage and
	 * onBackPressed. It stays null for the no-argument constructor until onLoggerAttached restores
	 * it from the extras.
	 */
	PageAdapter pagerAdapter;
	ViewPager pager;
	MyTabPageIndicator tabIndicator;

	/**
	 * When true, the screen opens through super.initPopup with a slide-in animation and back goes
	 * to super. When false, it opens through switchPageAnimated and back calls restoreSavedPage.
	 */
	boolean singlePage;

	/**
	 * findView must already have a layout to search, which is why each constructor calls setLayout
	 * or setRootView first. The indicator takes the adapter as its page-change listener, so the
	 * adapter hears about every tab switch.
	 */
	private void setupPager(Packet request, int cate, String title) {
		pager = (ViewPager) findView(R.id.pager);
		tabIndicator = (MyTabPageIndicator) findView(R.id.indicator);

		ArrayList<PageItem> pages = buildItems(request, cate);
		pagerAdapter = new PageAdapter(this, pages);
		pager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(pager);
		tabIndicator.setPageChangeListener(pagerAdapter);

		TextView titleBar = (TextView) findView(R.id.room_game_title);
		titleBar.setText(title);
	}

	/**
	 * Returns an empty list for any category without a case. Categories 1, 2, 3 and 6 read
	 * packet.next, so they need a non-null packet, while 4, 5, 7 and 8 build their pages without
	 * any child packets.
	 */
	private ArrayList<PageItem> buildItems(Packet packet, int cat) {
		ArrayList<PageItem> items = new ArrayList<PageItem>();
		// Field 105 caps how many chained child packets are turned into pages, and a null packet
		// gives 0. For example, a value of 3 with five children chained produces three pages and
		// leaves the fourth child as the next one.
		int size = packet != null ? packet
				.getInt((short) 105, 0L) : 0;
		switch (cat) {
		case 2:
		case 3:{
			Packet imsg = packet.next;
			while (imsg != null && size > 0) {
				size--;
				String itemImg = imsg.getString((short) 73, null);
				String title = imsg.getString((short) 51, null);
				MarketPage itemPage = new MarketPage(this, imsg.copy(), title,
						itemImg);
				items.add(itemPage);
				imsg = imsg.next;
			}
			// Points the head packet at the first child not consumed, so the children that became
			// pages drop out of its chain.
			packet.next = imsg;

			break;
		}
		case 1: {
			Packet imsg = packet.next;
			while (imsg != null && size > 0) {
				// Before the copy is made, each child takes the category value from the parent's
				// field 50, and its field 51 is also stored as field 52. The page's packet
				// therefore carries both values.
				imsg
						.putLong((short) 50,
								packet.getInt((short) 50, 0L));
				imsg.putString((short) 52, imsg.getString(
						(short) 51, null));
				
				String detail = imsg.getString(
						(short) 73, null);
				String title = imsg.getString(
						(short) 51, null);
				
				GenericListPage newsPage = new GenericListPage(this,
						imsg.copy(), title, detail, new NewsListAdapter());
				items.add(newsPage);
				imsg = imsg.next;
				size--;
			}
			packet.next = imsg;

			break;
		}

		case 4: {
			// Builds four fixed profile tabs with page ids "0" to "3". Only the first tab gets the
			// incoming packet, through handleResponse.
			ProfilePage profilePage = new ProfilePage(this,
					"0", R.string.ico_label_infor,
					R.layout.scr_cate_page_user_infor);
			profilePage.handleResponse(packet);
			items.add(profilePage);

			profilePage = new ProfilePage(this, "1",
					R.string.ico_label_assets,
					R.layout.scr_cate_market);
			items.add(profilePage);

			profilePage = new ProfilePage(this,
					"2", R.string.ico_label_perf,
					R.layout.src_cate_page_user_pers);
			items.add(profilePage);

			profilePage = new ProfilePage(this,
					"3", R.string.ico_label_gif,
					R.layout.scr_cate_page_user_gift);
			items.add(profilePage);
			break;
		}
		case 5: {
			// Builds six ranking lists, each with a new adapter of its own. The first sends
			// request type 27. The other five send type 28 with field 200 set to 20 through 24,
			// and that same number serves as the page id and as the argument to getChessTypeName
			// for the expert label.
			MessageListAdapter<PacketRecord> adapter = createRecordAdapter();

			Packet pk = new Packet((short) 27);
			String form = MainController.instance.getStringRes(R.string.ico_label_rick);
			GenericListPage listPage = new GenericListPage(this,
					pk, String.valueOf(99), form, adapter);
			items.add(listPage);

			adapter = createRecordAdapter();
			pk = new Packet((short) 28);
			pk.putLong(
					(short) 200, 20L);
			form = String.format(
					MainController.instance.getStringRes(R.string.ico_label_expert),
					AppConfig
							.getChessTypeName(20));
			listPage = new GenericListPage(this, pk,
					String.valueOf(20), form,
					adapter);
			items.add(listPage);

			adapter = createRecordAdapter();
			pk = new Packet((short) 28);
			pk.putLong(
					(short) 200, 21L);
			form = String.format(
					MainController.instance.getStringRes(R.string.ico_label_expert),
					AppConfig
							.getChessTypeName(21));
			listPage = new GenericListPage(this, pk,
					String.valueOf(21), form,
					adapter);
			items.add(listPage);

			adapter = createRecordAdapter();
			pk = new Packet((short) 28);
			pk.putLong(
					(short) 200, 22L);
			form = String.format(
					MainController.instance.getStringRes(R.string.ico_label_expert),
					AppConfig
							.getChessTypeName(22));
			listPage = new GenericListPage(this, pk,
					String.valueOf(22), form,
					adapter);
			items.add(listPage);

			adapter = createRecordAdapter();
			pk = new Packet((short) 28);
			pk.putLong(
					(short) 200, 23L);
			form = String.format(
					MainController.instance.getStringRes(R.string.ico_label_expert),
					AppConfig
							.getChessTypeName(23));
			listPage = new GenericListPage(this, pk,
					String.valueOf(23),
					form, adapter);
			items.add(listPage);

			adapter = createRecordAdapter();
			pk = new Packet((short) 28);
			pk.putLong(
					(short) 200, 24L);
			form = String.format(
					MainController.instance.getStringRes(R.string.ico_label_expert),
					AppConfig
							.getChessTypeName(24));
			listPage = new GenericListPage(this, pk,
					String.valueOf(24), form,
					adapter);
			items.add(listPage);
			break;
		}
		case 6: {
			Packet imsg = packet.next;
			String complete = packet
					.getString((short) 155, "");
			// Children of type 52 become card messages and children of type 51 become SMS charge
			// entries. Children of other types are skipped but still count against size.
			List<ChatMessage> messages = new Vector<ChatMessage>();
			List<SmsCharge> sms = new Vector<SmsCharge>();
			while (imsg != null && size > 0) {
				size--;
				if (imsg.type == 52) {
					ChatMessage chat = new ChatMessage();
					chat.text = imsg.getString((short) 73,
									null);
					chat.type = imsg.getByte(
							(short) 152, 0L);
					messages.add(chat);
				} else if (imsg.type == 51) {
					SmsCharge r = new SmsCharge();
					r.title = imsg
							.getString((short) 73, null);
					r.detail = imsg.getString(
							(short) 160, null);
					r.number = imsg.getString(
							(short) 161, "");
					r.money = imsg.getString(
							(short) 162, null);

					sms.add(r);
				}
				imsg = imsg.next;
			}
			// The card page and the SMS page appear only when they have entries. Page "6" is
			// always added and uses field 155, which defaults to an empty string.
			if (messages.size() > 0) {
				ListPage cardPage = new ListPage(this, "4",
						R.string.ico_label_card, messages);
				items.add(cardPage);
			}
			if (sms.size() > 0) {
				ListPage smsPage = new ListPage(this, "5",
						R.string.ico_label_SMS, sms);
				items.add(smsPage);
			}
			ListPage webChargePage = new ListPage(this, "6",
					complete);
			items.add(webChargePage);
			packet.next = imsg;
			break;
		}
		case 7: {
			// The inbox request is type 81 and the outbox request is type 84, both with field 60 =
			// 0 and field 61 = 30. The draft and compose pages get no request. Ids "7" to "10" are
			// the values handleMessage writes into field 53 to reach these pages.
			Packet imsg = new Packet((short) 81);
			imsg.putLong((short) 60, 0L);
			imsg.putLong((short) 61, 30L);

			MailScreen inboxPage = new MailScreen(this, imsg, "7",
					R.string.ico_label_email_inbox,
					R.layout.scr_cate_page_list);

			items.add(inboxPage);

			imsg = new Packet((short) 84);
			imsg.putLong((short) 60, 0L);
			imsg.putLong((short) 61, 30L);

			MailScreen outboxPage = new MailScreen(this, imsg, "8",
					R.string.ico_label_email_outbox,
					R.layout.scr_cate_page_list);
			items.add(outboxPage);

			MailScreen draftBoxPage = new MailScreen(this, null, "9",
					R.string.ico_label_email_draft,
					R.layout.scr_cate_page_list);
			items.add(draftBoxPage);

			MailScreen composePage = new MailScreen(this, null, "10",
					R.string.ico_label_email_compose,
					R.layout.scr_page_composemail);
			items.add(composePage);
			break;
		}
		case 8: {

			// Page ids "11", "12" and "14" match the values handleMessage uses for friend and chat
			// packets.
			ChatTab listPage = new ChatTab(this, "11",
					R.string.cc_friend, R.layout.scr_cate_page_list);
			items.add(listPage);

			listPage = new ChatTab(this, "12",
					R.string.cc_message, R.layout.scr_cate_page_list);

			items.add(listPage);

			listPage = new ChatTab(this, "14",
					R.string.cc_add_friend, R.layout.cc_add_friend);
			items.add(listPage);

			break;
		}
		default:
			break;
		}
		return items;
	}

	/**
	 * Builds a standalone compose popup filled with the recipient, title and content it is given.
	 * The contact and send buttons each receive the panel, and initPopup runs only after all the
	 * wiring is done.
	 */
	public static void showComposeEmail(String to, String title, String content) {

		PopupPanel emailPane = new PopupPanel(R.layout.pop_sendmail);
		emailPane.withDismissOnTouch();
		TextView txt = (TextView) emailPane.findView(R.id.title_of_tab_page);
		txt.setText(R.string.ico_label_email_compose);

		EditText txtEdit = (EditText) emailPane.findView(R.id.txt_user);
		txtEdit.setText(to);
		txtEdit = (EditText) emailPane.findView(R.id.txt_title);
		txtEdit.setText(title);
		txtEdit = (EditText) emailPane.findView(R.id.txt_content);
		txtEdit.setText(content);

		emailPane.findView(R.id.btn_contact).setOnClickListener(
				new BlockUserClickListener(emailPane));
		emailPane.findView(R.id.btn_send).setOnClickListener(
				new SendMailClickListener(emailPane));

		emailPane.initPopup();
	}

	/**
	 * The item click listener receives the list view, the target field and the panel together.
	 */
	static void showFriendListPopup(List friends, EditText target) {
		PopupPanel friendPane = new PopupPanel(R.layout.pop_find_player);
		friendPane.withDismissOnTouch();
		TextView txt = (TextView) friendPane.findView(R.id.title);
		txt.setText(R.string.friend_list);
		ListView listView = (ListView) friendPane.findView(R.id.listview);
		listView.setAdapter(new FindFriendAdapter(friends));
		listView.setOnItemClickListener(new FriendItemClickListener(listView,
				target, friendPane));
		friendPane.initPopup();
	}

	/**
	 * The packet type sets the mail type: 82 gives 0, 85 gives 1, and any other type keeps Mail's
	 * default. Type 0 shows the "from" label and the reply button. Type 1 shows the "to" label and
	 * hides reply. Any other type shows the reply button relabelled as send.
	 */
	public static void showEmailDetail(Packet pk) {
		Mail mailInfo = new Mail();
		mailInfo.mailId = pk.getString((short) 51, "");
		mailInfo.senderName = pk.getString((short) 20, "");
		mailInfo.time = pk.getLong((short) 81, 0L);
		mailInfo.title = pk.getString((short) 73, "");
		mailInfo.content = pk.getString((short) 79, "");
		switch (pk.type) {
		case 82: {
			mailInfo.type = 0;
			break;
		}
		case 85: {
			mailInfo.type = 1;
			break;
		}
		default:
			break;
		}

		PopupPanel emailPane = new PopupPanel(R.layout.pop_showemail);
		TextView txt = (TextView) emailPane.findView(R.id.title_of_tab_page);
		txt.setText(R.string.ico_label_readmail);

		if (mailInfo.type == 0) {
			txt = (TextView) emailPane.findView(R.id.txt_user_label);
			txt.setText(R.string.email_from_label);

			emailPane.findView(R.id.btn_reply).setVisibility(View.VISIBLE);

		} else if (mailInfo.type == 1) {
			txt = (TextView) emailPane.findView(R.id.txt_user_label);
			txt.setText(R.string.email_to_label);

			emailPane.findView(R.id.btn_reply).setVisibility(View.GONE);
		} else {
			txt = (TextView) emailPane.findView(R.id.txt_user_label);
			txt.setText(R.string.email_to_label);

			emailPane.findView(R.id.btn_reply).setVisibility(View.VISIBLE);
			Button b = (Button) emailPane.findView(R.id.btn_reply);
			b.setText(R.string.action_send_email);

		}

		TextView txtEdit = (TextView) emailPane.findView(R.id.txt_user);
		txtEdit.setText(mailInfo.senderName);
		txtEdit = (TextView) emailPane.findView(R.id.txt_title);
		txtEdit.setText(mailInfo.title);
		txtEdit = (TextView) emailPane.findView(R.id.txt_time);
		txtEdit.setText(GameUtils.formatTimestamp(mailInfo.time));
		txtEdit = (TextView) emailPane.findView(R.id.txt_content);
		txtEdit.setText(mailInfo.content);

		// After this pass, type 0 mail shows reply and delete, type 1 shows forward and delete,
		// and other types show all three buttons.
		if (mailInfo.type == 1) {
			emailPane.findView(R.id.btn_reply)
					.setVisibility(View.GONE);
		} else if (mailInfo.type == 0) {
			emailPane.findView(R.id.btn_foward)
					.setVisibility(View.GONE);
		}

		emailPane.findView(R.id.btn_delete).setOnClickListener(
				new DeleteMailClickListener(mailInfo, emailPane));
		emailPane.findView(R.id.btn_reply).setOnClickListener(
				new ReplyToSenderClickListener(emailPane, mailInfo));
		emailPane.findView(R.id.btn_foward).setOnClickListener(
				new MessageSubmitListener(emailPane, mailInfo));

		emailPane.withDismissOnTouch();
		emailPane.initPopup();

	}

	public CategoryScreen() {

	}

	public CategoryScreen(Packet imsg, int category) {
		// This category test decides whether the screen opens as a popup or as a saved page.
		singlePage = (category == 2
				|| category == 3
				|| category == 4
				|| category == 6
				|| category == 8);
		// titleResForCategory gives 0 for any category outside 1 to 8.
		String title = MainController.instance.getStringRes(titleResForCategory(category));
		if (singlePage) {
			setLayout(R.layout.scr_cate);
			setupPager(imsg, category, title);
			setAnimationStyle(R.anim.slide_in_right);

		} else {
			// The root view is inflated before setupPager so findView has something to search. The
			// pager, adapter and root view are then stored under their class names, and
			// onLoggerAttached reads them back under the same keys.
			setRootView(inflate(R.layout.scr_cate));
			setAnimationStyle(0);
			setupPager(imsg, category, title);
			addExtra(ViewPager.class.toString(), pager);
			addExtra(PageAdapter.class.toString(), pagerAdapter);
			addExtra(View.class.toString(), getRootView());
		}
	}

	/**
	 * Opens the chat category, either as a single page or as a saved page.
	 */
	public CategoryScreen(boolean singlePage) {
		this.singlePage = singlePage;
		// This constructor always builds category 8 with no packet, which the chat case allows
		// because it never reads the packet.
		int cate = 8;
		String title = MainController.instance.getStringRes(titleResForCategory(cate));
		if (this.singlePage) {
			setLayout(R.layout.scr_cate);
			setupPager(null, cate, title);
			setAnimationStyle(R.anim.slide_in_right);
		} else {
			setRootView(inflate(R.layout.scr_cate));
			setAnimationStyle(0);
			setupPager(null, cate, title);
			addExtra(ViewPager.class.toString(), pager);
			addExtra(PageAdapter.class.toString(), pagerAdapter);
			addExtra(View.class.toString(), getRootView());
		}
	}

	public CategoryScreen(Packet imsg) {
		// The category number is read from field 50 of the packet, with 0 when the field is
		// absent.
		this(imsg, imsg.getInt((short) 50, 0L));
	}

	/**
	 * Returns 0 for any category that has no case.
	 */
	private static int titleResForCategory(int cate) {
		int titleCode = 0;
		switch (cate) {
		case 1: {
			titleCode = R.string.ico_label_news;
			break;
		}
		case 3: {
			titleCode = R.string.ico_label_item;
			break;
		}
		case 2: {
			titleCode = R.string.ico_label_avatar;
			break;
		}
		case 4: {
			titleCode = R.string.ico_label_propety;
			break;
		}
		case 5: {
			titleCode = R.string.ico_label_performance;
			break;
		}
		case 8: {
			titleCode = R.string.trochuyen;
			break;
		}
		case 7: {
			titleCode = R.string.ico_label_email;
			break;
		}
		case 6: {
			titleCode = R.string.ico_label_charge;
			break;
		}
		}

		return titleCode;
	}

	private MessageListAdapter<PacketRecord> createRecordAdapter() {

		return new FriendRecordAdapter(this);
	}

	@Override
	public final void onShown() {
		// The current page is refreshed on every show, not only the first one.
		pagerAdapter.refreshCurrent();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent imsgData) {
		// Only request code 1 with RESULT_OK is handled. The picked contact is read, and each
		// phone number goes to the adapter only when has_phone_number equals "1".
		if (imsgData != null) {
			switch (requestCode) {
			case (1): {
				if (resultCode == Activity.RESULT_OK) {
					Uri contactData = imsgData.getData();
					Cursor c = getActivity().getContentResolver().query(
							contactData, null, null, null, null);
					if (c.moveToFirst()) {
						String contactId = c.getString(c
								.getColumnIndexOrThrow("_id"));
						String hasPhone = c
								.getString(c
										.getColumnIndex("has_phone_number"));
						if (hasPhone.equalsIgnoreCase("1")) {
							Cursor phones = getActivity()
									.getContentResolver()
									.query(
											ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = ?", new String[] { contactId },
											null);
							phones.moveToFirst();
							// Each number produces its own type 35 packet with the number in field
							// 30 and page id "3" in field 53, so a contact with two numbers causes
							// two handleMessage calls.
							for (int i = 0; i < phones.getCount(); i++) {
								phones.moveToPosition(i);
								String cNumber = phones
										.getString(phones
												.getColumnIndex("data1"));
								Packet pack1 = new Packet(
										(short) 35);
								pack1.putString(
										(short) 30, cNumber);
								pack1.putString(
										(short) 53, "3");
								pagerAdapter.handleMessage(pack1);
							}
							phones.close();
						}
					}
					c.close();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public final boolean handleMessage(Packet imsg) {
		// Many cases reuse one packet object and overwrite field 53 between calls, so the order in
		// which pages are notified matters. Types 23, 35, 36, 37, 90 and 1000 return false after
		// forwarding.
		switch (imsg.type) {
		case -69: {
			imsg.putString((short) 53, "9");
			pagerAdapter.handleMessage(imsg);
			return true;
		}
		case 17: {
			imsg.putString((short) 53, "1");
			pagerAdapter.handleMessage(imsg);
			restore();
			return true;
		}
		case 20:
		case 24: {
			// The room list opens only when no page in the adapter handles this packet.
			if (!pagerAdapter.handleMessage(imsg)) {
				MainController.instance.switchPageAnimated(new RoomListScreen(imsg), true);
				register();
			}
			return true;
		}
		case 23: {
			imsg.putString((short) 53, "11");
			pagerAdapter.handleMessage(imsg);
			return false;
		}
		case 25:
		case 26:
		case 27:
		case 28: {
			pagerAdapter.handleMessage(imsg);
			return true;
		}
		case 35: {
			// The same packet goes first to page "14" and then to page "11".
			imsg.putString((short) 53, "14");
			pagerAdapter.handleMessage(imsg);
			imsg.putString((short) 53, "11");

			pagerAdapter.handleMessage(imsg);
			return false;
		}
		case 36: {
			imsg.putString((short) 53, "11");
			pagerAdapter.handleMessage(imsg);
			return false;
		}
		case 37: {
			imsg.putString((short) 53, "11");
			pagerAdapter.handleMessage(imsg);
			return false;
		}
		// Type 40 leaves the switch and runs the avatar purchase code below it.
		case 40:
			break;
		case 41: {
			// A missing error field defaults to 1, so an absent code counts as failure.
			int errorCode = imsg.getByte((short) 100, 1L);
			if (errorCode == 0) {
				Toast.makeText(getActivity(),
						getString(R.string.ico_noti_sell_avatar_success),
						Toast.LENGTH_SHORT).show();
				// Adds the amount from field 84, then clamps the result at zero. For example,
				// money 100 with field 84 = -150 gives -50, which becomes 0.
				AppConfig.money += imsg
						.getLong((short) 84, 0L);
				if (AppConfig.money < 0) {
					AppConfig.money = 0;
				}
				imsg.putString((short) 53, "1");
				pagerAdapter.handleMessage(imsg);
				int wins = imsg.getInt(
						(short) 91, 0L);
				int lose = imsg.getInt(
						(short) 90, 0L);
				// The win/loss counts are replaced only when field 91 is not zero.
				if (wins != 0) {
					AppConfig.winCount = wins;
					AppConfig.lossCount = lose;
				}
			}
			// Page "7" receives the packet whether or not the sale succeeded.
			imsg.putString((short) 53, "7");
			pagerAdapter.handleMessage(imsg);
			return true;
		}
		case 42: {
			int errorCode = imsg.getByte((short) 100, 1L);
			if (errorCode == 0) {
				MainController.instance
						.showMessageRes(R.string.ico_noti_buy_item_success);
				// Subtracts the price from field 84 and clamps at zero. Both paths return true.
				AppConfig.money -= imsg.getLong(
						(short) 84, 0L);
				if (AppConfig.money < 0) {
					AppConfig.money = 0;
					return true;
				}
			}
			return true;
		}
		case 43: {
			int errorCode = imsg.getByte((short) 100, 1L);
			if (errorCode == 0) {
				final String str1 = getString(R.string.ico_noti_sell_item_success);
				final String str2 = getString(R.string.ico_noti_sell_item_success_price_header);
				final String str3 = getString(R.string.ico_noti_sell_item_success_price_footer);
				StringBuilder sb = new StringBuilder(str1);
				sb.append(str2).append(imsg.getLong((short) 84, 0L))
						.append(str3);

				Toast.makeText(getActivity(), sb.toString(),
						Toast.LENGTH_SHORT).show();
				AppConfig.money += imsg
						.getLong((short) 84, 0L);
				if (AppConfig.money < 0) {
					AppConfig.money = 0;
				}
				imsg.putString((short) 53, "1");
				pagerAdapter.handleMessage(imsg);

			}
			return true;
		}
		case 44: {
			int errorCode = imsg.getByte((short) 100, 1L);
			if (errorCode == 0) {
				MainController.instance
						.showMessageRes(R.string.ico_noti_change_avatar_success);

				// Using the current counts as defaults keeps them unchanged when the reply leaves
				// out fields 91 or 90.
				AppConfig.winCount = imsg.getInt(
						(short) 91,
						AppConfig.winCount);
				AppConfig.lossCount = imsg.getInt(
						(short) 90,
						AppConfig.lossCount);

				imsg.putString((short) 53, "1");
				pagerAdapter.handleMessage(imsg);
				return true;
			}
			// A failed avatar change also reaches the avatar purchase code below the switch.
			break;
		}
		case 46: {
			MainController.instance
					.switchPageAnimated(new NewsDetailsScreen(imsg), true);
			register();
			return true;
		}
		case 60: {
			imsg.putString((short) 53, "2");
			pagerAdapter.handleMessage(imsg);
			restore();
			return true;
		}
		case 80: {
			// restore runs before the error check, so it happens even when sending fails. On
			// success, the compose page "10" is told first, then the outbox "8".
			restore();
			int errorCode = imsg.getByte((short) 100, 1L);
			if (errorCode == 0) {
				Toast.makeText(getActivity(),
						getString(R.string.ico_noti_email_success),
						Toast.LENGTH_SHORT).show();
				imsg.putString((short) 53, "10");
				pagerAdapter.handleMessage(imsg);
				imsg.putString((short) 53, "8");
				pagerAdapter.handleMessage(imsg);
			}

			return true;
		}
		case 81: {
			imsg.putString((short) 53, "7");
			pagerAdapter.handleMessage(imsg);

			return true;
		}
		case 82: {
			pagerAdapter
					.handleMessage(imsg);

			return true;
		}
		case 83: {
			MainController.instance
					.showMessageRes(R.string.ico_noti_delete_email_success);
			// After a delete, both the inbox and the outbox pages are notified.
			imsg.putString((short) 53, "7");
			pagerAdapter.handleMessage(imsg);
			imsg.putString((short) 53, "8");
			pagerAdapter.handleMessage(imsg);

			return true;
		}
		case 84: {
			imsg.putString((short) 53, "8");
			pagerAdapter.handleMessage(imsg);
			return true;
		}
		case 85: {
			pagerAdapter.handleMessage(imsg);
			return true;
		}
		case 90: {
			// Page "12" is notified first, then page "13".
			imsg.putString((short) 53, "12");
			pagerAdapter.handleMessage(imsg);
			imsg.putString((short) 53, "13");
			pagerAdapter.handleMessage(imsg);
			return false;
		}
		case 1000: {
			imsg.putString((short) 53, "11");
			pagerAdapter.handleMessage(imsg);
			return false;
		}
		default:
			// Types not listed fall through to PopupPanel's handling.
			return super.handleMessage(imsg);
		}

		// avatar purchase reply; a failed avatar change also ends here
		int errorCode = imsg.getByte((short) 100, 1L);
		if (errorCode == 0) {
			MainController.instance
					.showMessageRes(R.string.ico_noti_buy_avatar_success);
			// For example, money 500 with a price of 200 leaves 300, and a negative result is
			// clamped to 0.
			AppConfig.money -= imsg.getLong(
					(short) 84, 0L);
			if (AppConfig.money < 0) {
				AppConfig.money = 0;
			}
		}
		return true;
	}

	@Override
	public final void onLoggerAttached(ScreenArgs args) {
		// Reads back the pager, adapter and root view that the saved-page constructors stored as
		// extras; the class-name keys must match on both sides.
		pager = args
				.getValue(ViewPager.class.toString(), ViewPager.class);
		pagerAdapter = args.getValue(PageAdapter.class
				.toString(), PageAdapter.class);
		setRootView(args.getValue(View.class.toString(),
				View.class));
		setLogger(args);

	}

	@Override
	public final void initPopup() {
		// Saved-page mode never calls super.initPopup and goes through switchPageAnimated instead.
		if (singlePage) {
			super.initPopup();
		} else {
			MainController.instance.switchPageAnimated(this, true);
		}
	}

	@Override
	public final boolean onBackPressed() {
		boolean result = false;
		if (pagerAdapter != null) {
			// Clears the remembered whisper target on every back press where an adapter exists.
			ChatEmotionManager.lastWhisperUser = "";
			Packet upmsg = pagerAdapter.findPageRequest();
			// When a page has a pending request, a dialog asks about saving: OK dispatches the
			// request and Cancel runs CloseOrRestoreTask. The method returns true without leaving
			// the screen.
			if (upmsg != null) {
				ConfirmDialog dlg = MainController.instance.getDialog();
				dlg.showWithLabels(
						MainController.instance.getStringRes(R.string.qst_save_info),
						new DispatchTask(this, upmsg),
						MainController.instance.getStringRes(R.string.str_ok),
						new CloseOrRestoreTask(this),
						MainController.instance.getStringRes(R.string.str_cancel));
				result = true;
			} else {

				if (pagerAdapter != null) {
					// Only a category with a drafts page has a payload, so the others leave the
					// draft file as it is.
					byte[] b = pagerAdapter.buildPayload();

					if (b != null)
						ImageCache.writeNamedFile(GameUtils.makeDraftName(), b);

				}

				// The screen is left the same way it was opened: through super for a popup, or by
				// restoring the saved page.
				if (singlePage) {
					result = super.onBackPressed();
				} else {
					result = MainController.instance.restoreSavedPage();
				}
			}
		} else {
			if (singlePage) {
				result = super.onBackPressed();
			} else {
				result = MainController.instance.restoreSavedPage();
			}
		}
		return result;
	}

}
