/*
 * Base for list adapters filled from a chain of linked packets. Subclasses turn each record into
 * an item; loadFrom reads a page header and copies and adds the records below it. Each item is
 * also its own click handler.
 */
package com.dorvolio.ui.game;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorvolio.net.Packet;

import java.util.ArrayList;

abstract class MessageListAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
	ArrayList<T> items;

	public MessageListAdapter() {
		items = new ArrayList<T>();
	}

	/**
	 * Called once for each consumed record, with a copy of that record.
	 */
	public abstract T parseItem(Packet i);

	public final T getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public final boolean loadFrom(Packet p) {
		// Field 105 limits how many linked records are read. Field 60, when 0, marks a page that
		// replaces the current items.
		int count = (int) p.getInt((short) 105, 0);
		int pageStatus = (int) p.getInt((short) 60, 0);
		if (pageStatus == 0) {
			items.clear();
		}
		Packet r;
		// Stops at the count or at the end of the chain. With count 2 and the chain p, a, b, c,
		// records a and b are parsed and c is left.
		for (r = p.next; r != null && count > 0; r = r.next, --count) {
			if (r.type == 24) {
				r.putString((short) 53, r.getString((short) 51, null));
			}
			if (r.type == 20) {
				// This type takes field 51 from the header packet p, not from the record.
				r.putString((short) 52, p.getString((short) 51, null));
			}
			if (r.type == 46) {
				r.putString((short) 53, r.getString((short) 51, null));
			}
			// Every record gets the header's field 50 and fixed values in fields 60 and 61 before
			// it is copied.
			r.putLong((short) 50, p.getInt((short) 50, 0));
			r.putLong((short) 60, 0);
			r.putLong((short) 61, 30);
			items.add(parseItem(r.copy()));
		}
		// continue from the first record that was not consumed
		p.next = r;
		notifyDataSetChanged();
		// True means the items were cleared and refilled from this page.
		return pageStatus == 0;
	}
}
