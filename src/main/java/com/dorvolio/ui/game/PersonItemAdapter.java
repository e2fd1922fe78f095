/*
 * Binds PersonItem records into rows showing an icon, name, level text and four result counts.
 * Rows are recycled through convertView, with a PersonItemViewHolder as the tag, so the seven
 * child views are looked up only when a row is first inflated.
 */
package com.dorvolio.ui.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.talribex.cothu.R;

final class PersonItemAdapter extends BaseAdapter {

	private List<PersonItem> persons;
	final ProfilePage host;

	/**
	 * The list is kept by reference, and its elements are read as PersonItem when rows are bound.
	 */
	public PersonItemAdapter(ProfilePage page, List persons) {
		host = page;
		this.persons = persons;
	}

	private PersonItem getPerson(int i) {
		return persons.get(i);
	}

	public final int getCount() {
		return persons.size();
	}

	public final Object getItem(int i) {
		return getPerson(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup parent) {
		PersonItemViewHolder holder;
		if (view == null) {
			// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; the inflater
			// comes from the activity reached through the profile page's host.
			LayoutInflater inflater = (LayoutInflater) host.host.getActivity().getSystemService("layout_inflater");
			// Inflated with no parent, so the root's layout_ attributes are not resolved against
			// the ListView.
			view = inflater.inflate(R.layout.src_cate_pers_item, null);
			holder = new PersonItemViewHolder(this);
			holder.avatar = (ImageView) view.findViewById(R.id.image);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.levelView = (TextView) view.findViewById(R.id.level);
			holder.winView = (TextView) view.findViewById(R.id.win);
			holder.loseView = (TextView) view.findViewById(R.id.lose);
			holder.drawView = (TextView) view.findViewById(R.id.draw);
			holder.giveUpView = (TextView) view.findViewById(R.id.giveup);
			view.setTag(holder);
		} else {
			holder = (PersonItemViewHolder) view.getTag();
		}

		holder.nameView.setText(getPerson(i).name);
		holder.avatar.setImageResource(getPerson(i).iconRes);
		holder.levelView.setText(getPerson(i).levelText);
		// Counts go through String.valueOf because setText(int) would treat the int as a string
		// resource id.
		holder.winView.setText(String.valueOf(getPerson(i).win));
		holder.loseView.setText(String.valueOf(getPerson(i).lose));
		holder.drawView.setText(String.valueOf(getPerson(i).draw));
		holder.giveUpView.setText(String.valueOf(getPerson(i).giveUp));
		return view;
	}
}
