/*
 * List adapter over PlayerEntry objects that shows each one as a find_friend_item row: the name,
 * plus a detail line with level and gold. Rows are reused: a view is inflated only when none is
 * passed in, and its two TextViews are cached in a ViewHolder stored as the view's tag.
 */
package com.dorvolio.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vn.talribex.cothu.R;

final class PlayerListAdapter extends BaseAdapter {
    final BoardState owner;
    private List<PlayerEntry> entries;

    public PlayerListAdapter(BoardState owner, List list) {
        this.owner = owner;
        // The list is stored as is, not copied, so later changes to it appear after
        // notifyDataSetChanged.
        entries = list;
    }


    public final PlayerEntry getEntry(int i) {
        return entries.get(i);
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position itself is the id, so ids follow row order rather than a particular player.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.find_friend_item, null);
            holder = new ViewHolder(this);
            holder.name = (TextView) view.findViewById(R.id.username);
            holder.detail = (TextView) view.findViewById(R.id.user_detail);
            view.setTag(holder);
        } else {
            // A reused view already carries its holder in its tag, set when it was inflated.
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(getEntry(i).name);
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("Level: ").append(getEntry(i).level);
        // For level 3 and gold 1500 the detail reads "Level: 3 - Gold: 1500".
        stringbuilder.append(" - Gold: ").append(getEntry(i).gold);
        holder.detail.setText(stringbuilder.toString());
        return view;
    }
}
