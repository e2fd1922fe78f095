/*
 * One page of the mail category, whose behaviour is chosen by its type string: "7" and "8" are
 * server-fed lists filled from responses 81 and 84, "9" lists drafts read from a local file and
 * extended by -69 records, and "10" is the compose form. send() runs the page's one-time setup or
 * first request, and handleResponse() updates the list or form from the packets it receives. Every
 * page type also opens the read popup for 82 and 85 replies, whose buttons lead to the reply,
 * forward and delete listeners that call back through client and this page's list.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.emoticon.ChatEmotionManager;

import java.util.List;
import java.util.Vector;

import vn.talribex.cothu.R;

final class MailScreen extends PageItem {
    /**
     * The owning category; the listeners in this package reach sendRequest and pagerAdapter
     * through this field.
     */
    final CategoryScreen client;

    public MailScreen(CategoryScreen client, Packet request, String type, int titleId,
            int layoutId) {
        super(client, request, MainController.instance.getStringRes(titleId), type);
        this.client = client;
        // view is where send() and handleResponse() look up the list, progress bar and form
        // fields, so it has to be set here before they are called.
        this.view = client.inflate(layoutId);
    }

    @Override
    public final void send() {
        // The sent flag keeps the "7" and "8" pages from sending their first request again when
        // send() is called more than once.
        if (type.equals("7")) {
            if (!sent) {
                client.sendRequest(request);
                sent = true;
            }
        } else if (type.equals("8")) {
            if (!sent) {
                client.sendRequest(request);
                sent = true;
            }
        } else if (type.equals("9")) {
            // For drafts the flag guards a one-time file load, and the progress bar is hidden at
            // once since no reply is awaited.
            if (!sent) {
                sent = true;
                view.findViewById(R.id.loading_progressbar).setVisibility(
                        View.GONE);

                // drafts are read from local storage, not requested from the server
                final String filename = GameUtils.makeDraftName();
                // ItemListCallback parses the file contents into its items list; onImageLoaded is
                // called directly with what readNamedFile returned.
                ItemListCallback callback = new ItemListCallback(this);
                callback.onImageLoaded(ImageCache.readNamedFile(filename));
                List<Mail> mailList = callback.items;

                final ListView list = (ListView) view
                        .findViewById(R.id.listview);
                // With no saved drafts nothing is built here, and the list stays without an
                // adapter until a -69 draft arrives.
                if (mailList.size() > 0) {
                    // An adapter can already exist if a -69 draft reached handleResponse before
                    // this first send; the loaded drafts are then appended after it.
                    if (list.getAdapter() == null) {
                        MailListAdapter adapter = new MailListAdapter(mailList);
                        adapter.hideLoadMore();
                        list.setAdapter(adapter);
                        // Deleting a draft row only drops it from the adapter through
                        // RemoveItemListener; no packet is sent.
                        adapter.setOnDeleteListener(new RemoveItemListener(this));
                        list.setOnItemClickListener(new DraftItemClickListener(
                                this));
                    } else {
                        for (Mail mail : mailList) {
                            MailListAdapter adapter = ((MailListAdapter)list.getAdapter());
                            adapter.addMail(mail, false);
                        }
                    }
                }
            }
        } else if (type.equals("10")) {
            ((Button) view.findViewById(R.id.btn_send)).setOnClickListener(new SendComposeClickListener(this));
            // The compose branch has no sent guard, so every send() rewires both buttons and
            // repoints the shared inputField at mail_contact.
            ChatEmotionManager.inputField = (EditText) view.findViewById(R.id.mail_contact);
            ((Button) view.findViewById(R.id.btn_contact))
                    .setOnClickListener(new ComposeContactClickListener(this));
        }
    }

    @Override
    public final void handleResponse(Packet response) {
        // This block runs before the type check, so whichever page receives an 82 or 85 reply
        // opens the read popup; the "7" page also marks the row read further down.
        if (response.type == 82 || response.type == 85) {
            Mail mail = new Mail();
            mail.mailId = response.getString((short) 51, "");
            mail.senderName = response.getString((short) 20, "");
            mail.time = response.getLong((short) 81, 0L);
            mail.title = response.getString((short) 73, "");
            mail.content = response.getString((short) 79, "");
            // Type 0 for an 82 reply and 1 for an 85 reply; the labels and buttons below branch on
            // it.
            switch (response.type) {
            case 82:
                mail.type = 0;
                break;
            case 85:
                mail.type = 1;
                break;
            }
            int mailType = mail.type;
            PopupPanel page = new PopupPanel(R.layout.pop_showemail);
            ((TextView) page.findView(R.id.title_of_tab_page)).setText(R.string.ico_label_readmail);

            // Type 0 gets the sender label and a visible reply button, type 1 the recipient label
            // and a hidden one.
            if (mail.type == 0) {
                ((TextView) page.findView(R.id.txt_user_label)).setText(R.string.email_from_label);
                page.findView(R.id.btn_reply).setVisibility(View.VISIBLE);
            } else if (mail.type == 1) {
                ((TextView) page.findView(R.id.txt_user_label)).setText(R.string.email_to_label);
                page.findView(R.id.btn_reply).setVisibility(View.GONE);
            } else {
                ((TextView) page.findView(R.id.txt_user_label)).setText(R.string.email_to_label);
                page.findView(R.id.btn_reply).setVisibility(View.VISIBLE);
                ((Button) page.findView(R.id.btn_reply)).setText(R.string.action_send_email);
            }
            ((TextView) page.findView(R.id.txt_user)).setText(mail.senderName);
            ((TextView) page.findView(R.id.txt_title)).setText(mail.title);
            ((TextView) page.findView(R.id.txt_time)).setText(GameUtils
                    .formatTimestamp(mail.time));
            ((TextView) page.findView(R.id.txt_content)).setText(mail.content);
            // Second pass over the buttons: a type 0 mail ends with reply and delete, a type 1
            // mail with forward and delete.
            if (mail.type == 1) {
                page.findView(R.id.btn_reply).setVisibility(View.GONE);
            } else if (mail.type == 0) {
                page.findView(R.id.btn_foward).setVisibility(View.GONE);
            }
            // Passing this screen makes the delete confirmation use DeleteMailRunnable and
            // RefreshRunnable.
            page.findView(R.id.btn_delete).setOnClickListener(
                    new DeleteMailClickListener(this, mail, page));
            page.findView(R.id.btn_reply).setOnClickListener(
                    new ReplyClickListener(this, page, mail));
            page.findView(R.id.btn_foward).setOnClickListener(
                    new ForwardClickListener(this, page, mail));
            page.withDismissOnTouch();
            page.initPopup();
        }
        if (type.equals("7")) {
            if (response.type == 82 || response.type == 85) {
                ListView list = (ListView) view.findViewById(R.id.listview);
                if (list.getAdapter() != null) {
                    MailListAdapter adapter = (MailListAdapter) list
                            .getAdapter();
                    // Rows are matched by the id in key 51, the same key the request carried.
                    adapter.markRead(response.getString((short) 51, ""));
                }
            } else if (response.type == 81) {
                view.findViewById(R.id.loading_progressbar).setVisibility(
                        View.GONE);
                // Key 105 is the record count, and the records hang off response.next as a chain.
                int length = response.getInt((short) 105, 0L);
                Packet mailRecord = response.next;
                Vector<Mail> items = new Vector<Mail>();

                // Stops at whichever ends first: with a count of 3 and 5 chained records, 3 are
                // read and the 4th is left for response.next.
                while (mailRecord != null && length > 0) {
                    length--;
                    Mail mail = new Mail();
                    mail.mailId = mailRecord.getString((short) 51, "");
                    mail.status = mailRecord.getInt((short) 70, 0L);
                    mail.flags = mailRecord.getInt((short) 80, 0L);
                    mail.senderName = mailRecord.getString((short) 20, "");
                    mail.title = mailRecord.getString((short) 73, "");
                    mail.content = mailRecord.getString((short) 79, "");
                    mail.time = mailRecord.getLong((short) 81, 0L);
                    mail.avatarId = mailRecord.getInt((short) 91, 0L);
                    mail.avatarSize = mailRecord.getInt((short) 90, 0L);
                    mail.type = 0;
                    // unread reads key 80 with default 1, while flags above uses default 0: a
                    // record without key 80 counts as read, and only a stored 0 marks it unread.
                    mail.unread = (mailRecord.getInt((short) 80, 1L) == 0);
                    items.add(mail);
                    mailRecord = mailRecord.next;
                }

                if (items.size() > 0) {
                    ListView list = (ListView) view.findViewById(R.id.listview);
                    // The first non-empty page builds the adapter with its click and delete
                    // listeners; later pages reuse it.
                    if (list.getAdapter() == null) {
                        MailListAdapter adapter = new MailListAdapter(items);
                        list.setAdapter(adapter);
                        list.setOnItemClickListener(new TopListClickListener(
                                this));
                        adapter.setOnDeleteListener(new TopItemUpdateListener(
                                this));
                    } else {
                        MailListAdapter adapter = (MailListAdapter) list.getAdapter();
                        // Key 60 is the page offset, and a page is appended only if it starts at
                        // or past the rows already shown: with 20 rows, offset 20 is appended and
                        // a repeated offset 0 is dropped.
                        int offset = response.getInt((short) 60, 0L);
                        if (offset >= adapter.size()) {
                            adapter.addMails(items);
                        }
                    }
                }
                // the packet keeps the records that were not consumed
                response.next = mailRecord;
            } else if (response.type == 83) {
                // The reply to DeleteMailRunnable's packet 83 removes the matching row; with no
                // adapter yet there is nothing to remove.
                ListView list = (ListView) view.findViewById(R.id.listview);
                if (list.getAdapter() != null) {
                    MailListAdapter adapter = ((MailListAdapter) list.getAdapter());
                    // A Mail carrying only the id serves as the key for removeMatching.
                    Mail mail = new Mail();
                    mail.mailId = response.getString((short) 51, "");
                    adapter.removeMatching(mail);
                }
            }
        } else if (type.equals("8")) {
            if (response.type == 84) {
                view.findViewById(R.id.loading_progressbar).setVisibility(
                        View.GONE);
                // Same record parsing as the "7" list, without the unread flag.
                int length = response.getInt((short) 105, 0L);
                Packet mailRecord = response.next;
                Vector<Mail> items = new Vector<Mail>();

                while (mailRecord != null && length > 0) {
                    length--;
                    Mail mail = new Mail();
                    mail.mailId = mailRecord.getString((short) 51, "");
                    mail.status = mailRecord.getInt((short) 70, 0L);
                    mail.flags = mailRecord.getInt((short) 80, 0L);
                    mail.senderName = mailRecord.getString((short) 20, "");
                    mail.title = mailRecord.getString((short) 73, "");
                    mail.content = mailRecord.getString((short) 79, "");
                    mail.time = mailRecord.getLong((short) 81, 0L);
                    mail.avatarId = mailRecord.getInt((short) 91, 0L);
                    mail.avatarSize = mailRecord.getInt((short) 90, 0L);
                    mail.type = 0;
                    items.add(mail);
                    mailRecord = mailRecord.next;
                }

                if (items.size() > 0) {
                    ListView list = (ListView) view.findViewById(R.id.listview);
                    if (list.getAdapter() == null) {
                        MailListAdapter adapter = new MailListAdapter(items);
                        list.setAdapter(adapter);
                        list.setOnItemClickListener(new BottomListClickListener(
                                this));
                        adapter.setOnDeleteListener(new BottomItemUpdateListener(
                                this));
                    } else {
                        MailListAdapter adapter = (MailListAdapter) list.getAdapter();
                        int offset = response.getInt((short) 60, 0L);
                        if (offset >= adapter.size()) {
                            adapter.addMails(items);
                        }
                    }
                }
                // the packet keeps the records that were not consumed
                response.next = mailRecord;
            } else if (response.type == 83) {
                // Same id-based removal as on the "7" page.
                ListView list = (ListView) view.findViewById(R.id.listview);
                if (list.getAdapter() != null) {
                    MailListAdapter adapter = ((MailListAdapter) list.getAdapter());
                    Mail mail = new Mail();
                    mail.mailId = response.getString((short) 51, "");
                    adapter.removeMatching(mail);
                }
            } else if (response.type == 80) {
                // An 80 on this page adds a single row from the packet's own fields; content is
                // not read from the packet.
                Mail mail = new Mail();

                mail.mailId = response.getString((short) 51, "");
                mail.senderName = response.getString((short) 20, "");
                mail.title = response.getString((short) 73, "");

                mail.time = response.getLong((short) 81, 0L);
                mail.avatarId = response.getInt((short) 91, 0L);
                mail.avatarSize = response.getInt((short) 90, 0L);
                ListView list = (ListView) view.findViewById(R.id.listview);
                MailListAdapter adapter = (MailListAdapter) list.getAdapter();

                if (adapter != null) {
                    adapter.addUnique(mail);
                } else {
                    Vector<Mail> items = new Vector<Mail>();

                    items.add(mail);
                    adapter = new MailListAdapter(items);
                    list.setAdapter(adapter);
                    list.setOnItemClickListener(new BottomListClickListener(this));
                    // Rows created this way delete through DeleteItemListener's confirmation,
                    // while rows from an 84 list use BottomItemUpdateListener.
                    adapter.setOnDeleteListener(new DeleteItemListener(this));
                }
            }
        } else if (type.equals("9")) {
            // -69 is the draft record that DraftSaveDismissListener hands to the pager adapter.
            if (response.type == -69) {
                Mail mail = new Mail();

                mail.senderName = response.getString((short) 20, "");
                mail.title = response.getString((short) 73, "");
                mail.content = response.getString((short) 79, "");
                // Type 2 marks a draft, next to 0 and 1 set for mail shown in the read popup.
                mail.type = 2;
                ListView list = (ListView) view.findViewById(R.id.listview);
                MailListAdapter adapter = (MailListAdapter) list.getAdapter();

                // The first draft on a page with no loaded file builds the same adapter and
                // listeners that send() builds for drafts.
                if (adapter == null) {
                    view.findViewById(R.id.loading_progressbar).setVisibility(
                            View.GONE);
                    Vector<Mail> items = new Vector<Mail>();
                    items.add(mail);
                    adapter = new MailListAdapter(items);
                    adapter.hideLoadMore();
                    list.setAdapter(adapter);
                    list.setOnItemClickListener(new DraftItemClickListener(this));
                    adapter.setOnDeleteListener(new RemoveItemListener(
                            this));
                } else {
                    adapter.addMail(mail, false);
                }
            }
        } else if (type.equals("10")) {
            if (response.type == 80) {
                // Field 100 defaults to 1, so only an explicit 0 clears the compose form; a
                // missing field or any other value leaves the typed text in place.
                if (response.getInt((short) 100, 1L) == 0) {
                    ((EditText) view.findViewById(R.id.mail_contact))
                            .setText("");
                    ((EditText) view.findViewById(R.id.mail_title)).setText("");
                    ((EditText) view.findViewById(R.id.mail_content))
                            .setText("");
                }
            }
        }
    }

    /**
     * Asks for one mail by id: code 82 for a received mail, 85 for a sent one. The reply opens
     * the read popup in handleResponse.
     */
    static void openMail(MailScreen screen, Mail mail, boolean received) {
        Packet request = new Packet(received ? (short) 82 : (short) 85);
        // Key 51 is the id key used by every mail packet in this package.
        request.putString((short) 51, mail.mailId);
        screen.client.sendRequest(request);
    }

    /**
     * Opens a saved draft in pop_sendmail with its recipient, title and content filled in, under
     * the draft heading.
     */
    public final void showDraft(Mail maillist) {
        PopupPanel page = new PopupPanel(R.layout.pop_sendmail);
        ((TextView) page.findView(R.id.title_of_tab_page))
                .setText(R.string.ico_label_email_draft);
        ((TextView) page.findView(R.id.txt_title)).setText(maillist.title);
        ((TextView) page.findView(R.id.txt_user)).setText(maillist.senderName);
        ((TextView) page.findView(R.id.txt_content)).setText(maillist.content);

        page.findView(R.id.btn_contact).setOnClickListener(
                new ContactPickerClickListener(this, page));
        page.findView(R.id.btn_send).setOnClickListener(
                new SendDraftClickListener(this, page));
        // Here the dismiss listener is set before initPopup; closing without sending hands the
        // edited fields back as a new -69 draft record.
        page.setDismissListener(new DraftSaveDismissListener(this, page));
        page.withDismissOnTouch();
        page.initPopup();
    }
}
