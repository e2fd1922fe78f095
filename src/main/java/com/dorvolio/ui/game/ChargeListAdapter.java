/*
 * Lists charge options from a list of ChatMessage items and, when one is tapped, opens a
 * card-entry popup for it. The tapped item is kept in selected and the popup in cardDialog.
 * CardAcceptListener and CardCloseListener both read these through this adapter.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolio.ui.PopupPanel;

import java.util.List;

import vn.talribex.cothu.R;

final class ChargeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final CategoryScreen owner;
	List<ChatMessage> items;
	PopupPanel cardDialog;
	ChatMessage selected;
	
	
	/**
	 * The raw List must hold only ChatMessage objects; anything else fails with ClassCastException
	 * in itemAt.
	 */
	public ChargeListAdapter(CategoryScreen owner, List items){
		this.owner = owner;
		this.items = items;
	}
	
	private ChatMessage itemAt(int position) {
		return items.get(position);
	}
	
	@Override
	public final int getCount(){
		return items.size();
	}
	
	@Override
	public final Object getItem(int position){
		return itemAt(position);
	}

	@Override
	public final long getItemId(int position){
		return position;
	}
	
	@Override
	public final View getView(int position, View v, ViewGroup parent){
		// The recycled view is ignored and a new row is inflated on each call.
		v = owner.inflate(R.layout.charge_item);
		TextView titleView = (TextView)v.findViewById(R.id.charge_title);
		titleView.setText(itemAt(position).text);
		return v;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id){
		selected = itemAt(position);
		// The popup is built once and reused; each opening clears both fields, resets the title
		// and installs fresh listeners.
		if (cardDialog == null)
			cardDialog = new PopupPanel(R.layout.pop_charge_card);
		View.OnClickListener closeListener = new CardCloseListener(this);
		((EditText)cardDialog.findView(R.id.edt_cardid)).setText("");
		((EditText)cardDialog.findView(R.id.edt_cardseries)).setText("");
		((TextView)cardDialog.findView(R.id.title_of_tab_page)).setText(R.string.ico_label_card);
		cardDialog.findView(R.id.btn_close).setOnClickListener(closeListener);
		cardDialog.findView(R.id.btn_cancel).setOnClickListener(closeListener);
		cardDialog.findView(R.id.btn_accept).setOnClickListener(new CardAcceptListener(this));
		cardDialog.initPopup();
	}
}
