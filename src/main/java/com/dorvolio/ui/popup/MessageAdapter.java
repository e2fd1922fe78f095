/*
 * Holds chat lines for a ChatDialog's list as "sender: content" strings and renders each one as a
 * plain white TextView created on the host's activity.
 */
package com.dorvolio.ui.popup;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolio.net.Logger;

import java.util.List;
import java.util.Vector;

final class MessageAdapter extends BaseAdapter {
	
	final ChatDialog host;
	/**
	 * A Vector, so each single add and get call is synchronized.
	 */
	List<String> messages = new Vector<String>();
	
	
	MessageAdapter(ChatDialog host){
		this.host = host;
	}
	
	
	@Override
	public final int getCount() {
		return messages.size();
	}

	private String getMessage(int idx){
		return messages.get(idx);
	}

	@Override
	public final Object getItem(int idx) {
		return getMessage(idx);
	}

	@Override
	public final long getItemId(int idx) {
		return idx;
	}

	@Override
	public final View getView(int idx, View v, ViewGroup parent) {
		// A new TextView is built for every row, and the recycled view is ignored.
		TextView textView = new TextView(host.getActivity());
		textView.setTextColor(Color.WHITE);
		textView.setText(getMessage(idx));
		return textView;
	}
	
	
	
	/**
	 * notifyDataSetChanged makes the bound list redraw with the new line at the end.
	 */
	public final void addMessage(final String sender, final String content){
		Logger.debug(">>>>>>>>>>>>>> add message "+messages.size());
		messages.add(sender+": "+content);
		notifyDataSetChanged();
	}
	

}
