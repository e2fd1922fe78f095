/*
 * Adapter for the victory list. Each row is one stored packet, keyed by the game type in field
 * 200, and shows the type name, an icon, the level with experience, and four counts.
 * FriendVictoryPage feeds it type-61 packets through addMember, and drawing any row hides the
 * page's loading bar. The activity used for inflation is reached through owner.owner.owner.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.net.Packet;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.cothu.R;

public final class FriendVictoryAdapter extends BaseAdapter
{

	final FriendVictoryPage	owner;

	/**
	 * Insertion order is row order, with at most one packet per value of field 200.
	 */
	List<Packet>	members	= new ArrayList<Packet>();

	public FriendVictoryAdapter(final FriendVictoryPage owner)
	{
		this.owner = owner;
	}

	// adds one row per game type, ignoring repeats
	public final void addMember(final Packet message)
	{
		// The first packet for a game type is kept. Later ones with the same type are dropped, not
		// merged.
		final int type = message.getInt((short) 200, 0L);
		// A linear scan, so each add costs one pass over the current rows.
		for (int i = 0; i < members.size(); i++)
		{
			if (members.get(i).getInt((short) 200, 0L) == type)
			{
				// A repeat returns without notifyDataSetChanged, since nothing changed.
				return;
			}
		}
		members.add(message);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount()
	{
		return members.size();
	}

	@Override
	public final Object getItem(final int position)
	{
		return members.get(position);
	}

	@Override
	public final long getItemId(final int position)
	{
		// Ids are positions. This class only appends rows, so a row keeps its id.
		return position;
	}

	/**
	 * Rows are recycled through convertView, so every field is set again on each call.
	 */
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent)
	{

		if (convertView == null)
		{
			// Inflated with a null root, from the activity reached through three owner links.
			convertView = View.inflate(owner.owner.owner.getActivity(), R.layout.chien_cong_item_new, null);
		}

		final TextView c_co_name = (TextView) convertView.findViewById(R.id.c_co_name);
		// A missing field 200 is looked up as type 0.
		c_co_name.setText(AppConfig.getChessTypeName(members.get(position).getInt((short) 200, 0L)));

		// The text reads like "5 (120/300)": the level, then the two ints unpacked from one long.
		byte capDo = members.get(position).getByte((short) 250, 0L);
		final int[] cap_do_kn = GameUtils.unpackInts(members.get(position).getLong((short) 257, 0L));

		final String lvDo = capDo + " (" + cap_do_kn[0] + "/" + cap_do_kn[1] + ")";
		final TextView cap_do_num = (TextView) convertView.findViewById(R.id.c_cap_do_num);
		cap_do_num.setText(lvDo);

		final TextView c_thang1 = (TextView) convertView.findViewById(R.id.c_thang1);
		// Fields 170 to 173 fill the four count columns. A missing field shows 0.
		c_thang1.setText("" + members.get(position).getInt((short) 170, 0L));
		final TextView c_thua1 = (TextView) convertView.findViewById(R.id.c_thua1);
		c_thua1.setText("" + members.get(position).getInt((short) 171, 0L));
		final TextView c_hoa1 = (TextView) convertView.findViewById(R.id.c_hoa1);
		c_hoa1.setText("" + members.get(position).getInt((short) 172, 0L));
		final TextView c_bocuoc1 = (TextView) convertView.findViewById(R.id.c_bocuoc1);
		c_bocuoc1.setText("" + members.get(position).getInt((short) 173, 0L));

		final ImageView image = (ImageView) convertView.findViewById(R.id.c_avatar);
		// The icon uses the same field 200 value as the name above.
		image.setImageResource(GameUtils.gameIconRes(members.get(position).getInt((short) 200, 0L)));

		// The loading bar is hidden as soon as any row is drawn.
		owner.progressBar.setVisibility(View.GONE);
		return convertView;
	}
}
