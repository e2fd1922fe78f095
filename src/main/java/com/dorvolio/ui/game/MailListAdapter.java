/*
 * Backs a mail list view with a list of Mail records. It uses mailId to avoid duplicates and to
 * find entries. An optional "load more" footer row appears after the last mail until hideLoadMore
 * is called. Every change calls notifyDataSetChanged so the list redraws. Delete taps on rows
 * reach the registered MailDeleteListener through DeleteClickListener.
 */
package com.dorvolio.ui.game;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.ui.MainController;

import java.util.List;
import java.util.Vector;

import vn.talribex.cothu.R;

final class MailListAdapter extends BaseAdapter {
	/**
	 * This is the list passed to the constructor, held by reference, so additions and removals
	 * here also change the caller's list.
	 */
	private List<Mail> mails;
	MailDeleteListener listener;

	public MailListAdapter(List<Mail> data) {
		mails = data;
	}

	/**
	 * While true, getCount adds one extra position, which getView fills with the footer.
	 */
	private boolean loadMore = true;

	public final Mail getMail(int index) {
		// Returns null for positions past the list, such as the footer position. This is why
		// getItem on the footer gives null.
		if (index >= mails.size()) {
			return null;
		} else {
			return mails.get(index);
		}
	}

	public final void hideLoadMore() {
		loadMore = false;
		notifyDataSetChanged();
	}

	public final void setOnDeleteListener(MailDeleteListener listener) {
		this.listener = listener;
	}

	public final void removeMail(Mail mail) {
		mails.remove(mail);
		notifyDataSetChanged();
	}

	public final void addMail(Mail mail, boolean needCheck) {
		if (needCheck) {
			// With needCheck set, a mail whose mailId is already present is dropped silently, and
			// no redraw happens.
			for (int i = mails.size() - 1; i >= 0; --i) {
				if (mails.get(i).mailId.equals(mail.mailId)) {
					return;
				}
			}
		}
		// New single mails go to the front, while addMails appends at the end.
		mails.add(0, mail);
		notifyDataSetChanged();
	}

	public final void markRead(String id) {
		for (Mail m : mails) {
			// Only the first mail with a matching id is changed. The list redraws only when a
			// match is found.
			if (m.mailId.equals(id)) {
				m.unread = false;
				notifyDataSetChanged();
				break;
			}
		}
	}

	public final void addMails(Vector<Mail> list) {
		// Each incoming mail is checked against the list as it grows, so a mailId repeated inside
		// the list being added is also kept only once.
		for (Mail m : list) {
			boolean exists = false;
			for (int i = mails.size() - 1; i >= 0 && !exists; i--) {
				exists |= mails.get(i).mailId.equals(m.mailId);
			}
			if (!exists) {
				mails.add(m);
			}
		}

		notifyDataSetChanged();
	}

	public final int size() {
		return mails.size();
	}

	public final void addUnique(Mail row) {
		addMail(row, true);
	}

	public final void removeMatching(Mail row) {
		// An exact object match is removed first. Otherwise the first entry with the same mailId
		// is removed, except when the given row has type 2.
		if (mails.contains(row)) {
			mails.remove(row);
		} else if (row.type != 2) {
			for (int i = 0; i < mails.size(); ++i) {
				if (mails.get(i).mailId.equals(row.mailId)) {
					mails.remove(i);
					break;
				}
			}
		}
		// The list redraws even when nothing was removed.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With 3 mails and loadMore set this gives 4; position 3 is the footer.
		return loadMore ? mails.size() + 1 : mails.size();
	}

	@Override
	public Object getItem(int position) {
		return getMail(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;

		// A new row is inflated on every call; convertView is not used.
		if (position < mails.size()) {
			itemView = MainController.instance.inflate(R.layout.item_mail);

			((TextView) itemView.findViewById(R.id.txt_nickname)).setText(getMail(position).senderName);
			((TextView) itemView.findViewById(R.id.txt_title)).setText(getMail(position).title);
			((TextView) itemView.findViewById(R.id.txt_time)).setText(GameUtils.formatTimestamp(getMail(position).time));

			if (getMail(position).unread) {
				((TextView) itemView.findViewById(R.id.txt_title)).setTypeface(null, Typeface.BOLD);
			} else {
				((TextView) itemView.findViewById(R.id.txt_title)).setTypeface(null, Typeface.NORMAL);
			}

			// Type 2 mails hide their time field.
			if (getMail(position).type == 2) {
				((TextView) itemView.findViewById(R.id.txt_time)).setVisibility(View.GONE);
			}

			// The tag gives DeleteClickListener the mail for this row.
			itemView.findViewById(R.id.delete).setTag(getMail(position));
			itemView.findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(this));

			ImageCache.requestImage(getMail(position).avatarId, itemView.findViewById(R.id.avatar),
					getMail(position).avatarSize);

		} else {
			itemView = MainController.instance.inflate(R.layout.footer_loadmore);
		}
		return itemView;
	}

}
