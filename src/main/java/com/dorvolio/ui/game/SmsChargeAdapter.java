/*
 * Lists SMS charge options. On a tap, it opens a messaging compose screen with the option's number
 * and text filled in; the user still has to send the message.
 */
package com.dorvolio.ui.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vn.talribex.cothu.R;

final class SmsChargeAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener {

	List<SmsCharge> options;
	final CategoryScreen owner;

	public SmsChargeAdapter(CategoryScreen parent, List<SmsCharge> options) {
		owner = parent;
		this.options = options;
	}

	private SmsCharge getOption(int i) {
		return options.get(i);
	}

	public final int getCount() {
		return options.size();
	}

	public final Object getItem(int i) {
		return getOption(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup parent) {
		// convertView is ignored, so every bind inflates a fresh row. The money is shown in
		// parentheses, so money "10" gives " (10)".
		View item = owner.inflate(R.layout.charge_sms_item);
		((TextView) item.findViewById(R.id.charge_title)).setText(getOption(i).title);
		((TextView) item.findViewById(R.id.charge_title_money)).setText((new StringBuilder(" (")).append(getOption(i).money).append(")").toString());
		((TextView) item.findViewById(R.id.charge_detail)).setText((new StringBuilder(" ")).append(getOption(i).detail).append(" ").toString());
		((TextView) item.findViewById(R.id.charge_number)).setText((new StringBuilder(" ")).append(getOption(i).number).toString());
		return item;
	}

	public final void onItemClick(AdapterView<?> view, View view1, int i, long l) {
		// The detail text becomes the SMS body, so the row's description is what gets sent.
		String s = getOption(i).detail;
		String s1 = "smsto:" + getOption(i).number;
		// ACTION_SENDTO with an smsto: URI opens a compose screen addressed to that number.
		Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(s1));
		intent.putExtra("sms_body", s);
		// The activity is started from the owner's activity, since the adapter holds no Context of
		// its own.
		owner.getActivity().startActivity(intent);
	}
}
