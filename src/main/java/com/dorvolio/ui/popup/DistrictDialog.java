/*
 * Popup listing districts from a server packet: it loads its layout, fills the list through a
 * DistrictAdapter built from the packet, and wires the close button to dismiss.
 */
package com.dorvolio.ui.popup;

import android.widget.ListView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

public final class DistrictDialog extends PopupPanel {
	public DistrictDialog(final Packet packet){
		super();
		setLayout(R.layout.district_dialog_layout);
		ListView listView = (ListView)findView(R.id.list_district);
		listView.setAdapter(new DistrictAdapter(this, packet));
		this.findView(R.id.btn_close).setOnClickListener(new DismissListener(this));
	}
}
