/*
 * Holds the notification items in arrival order, binds them to list rows, and keeps the owner's
 * badge, empty labels and panel in step. The empty labels show whenever the list is empty, and the
 * panel closes when the list empties.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolio.ui.view.core.custom.SlidingPanel;

import java.util.ArrayList;

import vn.talribex.cothu.R;

final class NotifyListAdapter extends BaseAdapter {
    ArrayList<NotifyItem> items;
    final NotifyCenterScreen owner;

    NotifyListAdapter(NotifyCenterScreen screen) {
        owner = screen;
        items = new ArrayList<NotifyItem>();
    }

    public final void clearAll() {
        items.clear();
        notifyDataSetChanged();
        owner.emptyView.setVisibility(View.VISIBLE);
        owner.emptyPortView.setVisibility(View.VISIBLE);
        owner.countView.setVisibility(View.INVISIBLE);
        ((SlidingPanel) owner.getRootView()).close();
    }

    /**
     * The index is a row position. Removing the last item closes the panel just as clearAll does;
     * otherwise the badge shows the new count.
     */
    public final void removeAt(int index) {
        items.remove(index);
        notifyDataSetChanged();
        if (items.size() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.emptyPortView.setVisibility(View.VISIBLE);
            owner.countView.setVisibility(View.INVISIBLE);
            ((SlidingPanel) owner.getRootView()).close();

        } else {
            owner.countView.setText(String.valueOf(owner.adapter.getCount()));
        }

        // The listener hears every removal, including the one that empties the list.
        if (owner.countListener != null) {
            owner.countListener.onCountChanged(owner.adapter.getCount());
        }
    }

    public final void addItem(NotifyItem item) {
        items.add(item);
        notifyDataSetChanged();

        // Only the change from zero to one item needs to hide the empty labels; handleMessage
        // updates the badge after this call.
        if (items.size() == 1) {
            owner.emptyView.setVisibility(View.INVISIBLE);
            owner.emptyPortView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = owner.inflate(R.layout.pop_nc_item);
        }

        NotifyItem item = items.get(position);
        ((TextView) view.findViewById(R.id.nc_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.nc_message)).setText(item.message);
        // A new listener is set on each bind, so a recycled view removes the row it shows now.
        view.findViewById(R.id.remove_notify).setOnClickListener(new RemoveNotifyClickListener(this, position));
        return view;
    }
}
