/*
 * Runs one of four chat pages, chosen by the page's type string: "11" is the friend list, "12" is
 * the recent whispers, "13" is the conversation with one partner, and "14" is the add-friend form.
 * send() wires each page's views and listeners. handleResponse() updates the matching adapter from
 * server packets and builds it if none exists yet. ChatEmotionManager.lastWhisperUser is shared
 * state that names the conversation partner, which the listeners set and page "13" reads.
 */
package com.dorvolio.ui.game;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Vector;

import vn.talribex.cothu.R;
import com.dorvolio.animation.AppConfig;
import com.dorvolio.ui.MainController;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.emoticon.Friend;
import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.emoticon.EmotionAdapter;
import com.dorvolio.ui.emoticon.Whisper;

final class ChatTab extends PageItem {

	/**
	 * Screen whose inflater, pager, pager adapter and tab indicator this tab and its listeners
	 * use.
	 */
	final CategoryScreen host;

	/**
	 * No response packet is passed (null). The layout from viewResId must contain every view id
	 * that the chosen type looks up.
	 */
	public ChatTab(CategoryScreen host, String pType, int stringResId, int viewResId) {
		super(host, null, MainController.instance.getStringRes(stringResId), pType);
		this.host = host;
		this.view = host.inflate(viewResId);
	}
	
	@Override
	public void handleResponse(Packet data) {
		if (type.equals("11")) {
			if (data.type == 23) {
				ListView listView = (ListView) this.view.findViewById(R.id.listview);
				
				this.view.findViewById(R.id.loading_progressbar).setVisibility(View.GONE);
				
				// Field 105 caps how many chained packets are read. For example, a count of 3 with
				// 5 chained packets reads 3, and the loop also stops early at the end of the
				// chain.
				int count = data.getInt((short) 105, 0);
				Vector<Friend> entries = new Vector<Friend>();
				// Entries are chained after the response packet
				Packet item = data.next;
				
				while ((item != null) && (count > 0)) {
					--count;
					Friend entry = new Friend(item.getString((short) 20, ""),
							item.getString((short) 32, ""), item.getString((short) 33, ""), item.getLong((short) 34, 0),
							item.getInt((short) 31, 0), item.getInt((short) 72, 0), item.getInt(
									(short) 70, 0), item.getInt((short) 91, 0), item.getInt(
									(short) 90, 0));
					// The user's own name is skipped, so the list can hold fewer entries than
					// count.
					if (!entry.name.equals(AppConfig.userName)) {
						entries.add(entry);
					}
					item = item.next;
				}
				
				// If count was 0 or every entry was the user's own name, the adapter is left
				// untouched, but the chain is still trimmed below.
				if (entries.size() > 0) {
					// A nonzero field 60 appends to an existing adapter. Zero, or no adapter yet,
					// replaces the list with a fresh adapter. replaceFriendList gets only this
					// batch in both cases.
					int addMore = data.getInt((short) 60, 0);
					ChatEmotionManager.replaceFriendList(entries);
					if ((listView.getAdapter() == null) || (addMore == 0)) {
						final FriendListAdapter friendListAdapter = new FriendListAdapter(entries);
						listView.setAdapter(friendListAdapter);
						listView.setOnItemLongClickListener(friendListAdapter);
						listView.setOnItemClickListener(friendListAdapter);
                        // Taps and long taps go to the adapter, and its chat requests go to
                        // ChatTargetListener, which opens the conversation tab.
                        friendListAdapter.setListener(new ChatTargetListener(this));
					}
					else {
						((FriendListAdapter) listView.getAdapter()).addFriends(entries);
					}
				}
				// Drop the consumed entries from the chain
				data.next = item;
			}
			else if (data.type == 35) {
				// Only status 0 adds an entry. Unlike type 23, the friend's fields are read from
				// this packet itself, not from chained packets.
				int status = data.getInt((short) 100, 0);
				if (status == 0) {
					Friend entry = new Friend(data.getString((short) 20, ""),
							data.getString((short) 32, ""), data.getString((short) 33, ""), data.getLong((short) 34, 0),
							data.getInt((short) 31, 0), data.getInt((short) 72, 0), data.getInt(
									(short) 70, 0), data.getInt((short) 91, 0), data.getInt(
									(short) 90, 0));
					entry.status = 2;
					ListView listView = (ListView) this.view.findViewById(R.id.listview);
					FriendListAdapter adp = (FriendListAdapter) listView.getAdapter();
					// With no adapter yet, a one-entry adapter is built and wired the same way as
					// in type 23.
					if (adp != null) {
						adp.addFriend(entry);
					}
					else {
						Vector<Friend> entries = new Vector<Friend>();
						entries.add(entry);
						final FriendListAdapter friendListAdapter = new FriendListAdapter(entries);
						listView.setAdapter(friendListAdapter);
						listView.setOnItemLongClickListener(friendListAdapter);
						listView.setOnItemClickListener(friendListAdapter);
						friendListAdapter.setListener(new ChatTargetListener(this));
					}
				}
			}
			else if (data.type == 37) {
				// The friend is removed by the name in field 20. If the list has not been built,
				// the packet is ignored.
				final String friend = data.getString((short) 20, "");
				ListView listView = (ListView) this.view.findViewById(R.id.listview);
				FriendListAdapter adp = (FriendListAdapter) listView.getAdapter();
				if (adp != null) {
					adp.removeFriend(friend);
				}
			}
			else if (data.type == 36) {
				final String friend = data.getString((short) 20, "");
				ListView listView = (ListView) this.view.findViewById(R.id.listview);
				FriendListAdapter adp = (FriendListAdapter) listView.getAdapter();
				if (adp != null) {
					adp.markInvited(friend);
				}
			}
			else if (data.type == 1000) {
				// This int local hides the page's String type field inside this block. Only 999 ==
				// 3 together with 991 == 2 marks the name in field 551 online.
				int type = data.getInt((short) 999, 0);
				int state = data.getInt((short) 991, 0);
				if (type == 3) {
					if (state == 2) {
						String friend = data.getString((short) 551, "");
						ListView listView = (ListView) this.view.findViewById(R.id.listview);
						FriendListAdapter adp = (FriendListAdapter) listView.getAdapter();
						if (adp != null) {
							adp.markOnline(friend);
						}
					}
				}
			}
		}
		else if (type.equals("12")) {
			// Whispers with error 0 go to the recent list. The first one builds the adapter and
			// hides the spinner, and later ones go through addOrMoveToTop.
			if (data.type == 90) {
				int error = data.getInt((short) 100, 0);
				if (error == 0) {
					Whisper msg = new Whisper(data);
					msg.isOwn = false;
					// Messages whose sender is the user's own name are not listed.
					if (!msg.sender.equals(AppConfig.userName)) {
						WhisperListAdapter adp = (WhisperListAdapter) ((ListView) this.view
								.findViewById(R.id.listview)).getAdapter();
						if (adp == null) {
							this.view.findViewById(R.id.loading_progressbar).setVisibility(View.GONE);
							Vector<Whisper> items = new Vector<Whisper>();
							items.add(msg);
							WhisperListAdapter theAdapter = new WhisperListAdapter(items);
							((ListView) this.view.findViewById(R.id.listview)).setAdapter(theAdapter);
						}
						else {
							adp.addOrMoveToTop(msg);
						}
					}
					
				}
			}
		}
		else if (type.equals("13")) {
			if (data.type == 90) {
				int error = data.getInt((short) 100, 0);
				if (error == 0) {
					Whisper msg = new Whisper(data);
					msg.isOwn = false;
					// Only messages from the current partner are appended. Whispers from anyone
					// else do not reach this view.
					if (msg.sender.equals(ChatEmotionManager.lastWhisperUser)) {
						ChatAdapter adp = (ChatAdapter) ((ListView) this.view.findViewById(R.id.listChat))
								.getAdapter();
						if (adp == null) {
							Vector<Whisper> items = new Vector<Whisper>();
							items.add(msg);
							ChatAdapter theAdapter = new ChatAdapter(items);
							((ListView) this.view.findViewById(R.id.listChat)).setAdapter(theAdapter);
						}
						else {
							adp.addMessage(msg);
						}
					}
				}
			}
		}
		else if (type.equals("14")) {
			if (data.type == 35) {
				int status = data.getInt((short) 100, 0);
				// A successful add clears the name field.
				if (status == 0) {
					((EditText) this.view.findViewById(R.id.edtInputName)).setText("");
				}
			}
		}
	}

	/**
	 * Setup in each branch runs only while sent is false. Of the four branches, only "14" sets
	 * sent in this method.
	 */
	@Override
	public void send() {
		if (type.equals("11")) {
			if (!this.sent) {
				MainController.instance.sendPlayerListRequest();
			}
		}
		else if (type.equals("12")) {
			if (!this.sent) {
				// The list comes from whispers already held by ChatEmotionManager, with no
				// request, so the spinner is hidden at once.
				this.view.findViewById(R.id.loading_progressbar).setVisibility(View.GONE);
				final ListView listView = (ListView) this.view.findViewById(R.id.listview);
				WhisperListAdapter theAdapter = new WhisperListAdapter(
						ChatEmotionManager.getLatestWhispers());
				listView.setAdapter(theAdapter);
				// Tapping a whisper opens the conversation with its sender.
				listView.setOnItemClickListener(new FriendItemClickListener(this, listView));
			}
		}
		else if (type.equals("13")) {
			if (!this.sent) {
				((EditText) this.view.findViewById(R.id.ico_txt_message)).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				((Button) this.view.findViewById(R.id.ico_btn_emotion))
						.setOnClickListener(new EmoticonToggleListener(this));
				final EmotionAdapter theAdapter = MainController.instance.getEmotionManager()
						.getAdapter();
				final GridView gridView = (GridView) this.view.findViewById(R.id.gridview);
				gridView.setAdapter(theAdapter);
				gridView.setOnItemClickListener(new EmoticonClickListener(this, theAdapter));

				// An empty ChatAdapter is installed so that SendChatClickListener's cast finds one
				// before any message exists.
				ChatAdapter chatAdapter = new ChatAdapter(new Vector<Whisper>());
				((ListView) this.view.findViewById(R.id.listChat)).setAdapter(chatAdapter);

				((Button) this.view.findViewById(R.id.ico_btn_send))
						.setOnClickListener(new SendChatClickListener(this));
			}

			// Reload the conversation with the current chat partner
			Vector<Whisper> messages = ChatEmotionManager
					.getWhispers(ChatEmotionManager.lastWhisperUser);
			// This reload runs on every call, not just the first. It copies the partner's stored
			// whispers into a new Vector. A null result gives an empty conversation.
			Vector<Whisper> items = new Vector<Whisper>();
			if (messages != null) {
				for (Whisper msg : messages) {
					items.add(msg);
				}
			}
			final ListView listView = (ListView) this.view.findViewById(R.id.listChat);
			ChatAdapter theAdapter = new ChatAdapter(items);
			listView.setAdapter(theAdapter);
		}
		else if (type.equals("14")) {
			if (!this.sent) {
				// sent is set before the listener is attached, so a second call adds no second
				// listener.
				this.sent = true;
				((Button) this.view.findViewById(R.id.ico_btn_send))
						.setOnClickListener(new AddFriendClickListener(this));
			}
		}
	}
}
