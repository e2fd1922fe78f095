/*
 * Lists districts decoded from the byte array under key 204, with one row per record, a 1-based
 * name and a quality bar out of 5.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.view.ClipProgressBar;

import vn.talribex.cothu.R;

final class DistrictAdapter extends BaseAdapter {
	
	int[][] districts;
	final DistrictDialog dialog;
	
	
	public DistrictAdapter(final DistrictDialog dialog, final Packet packet){
		this.dialog = dialog;
		// first byte is the record length, followed by fixed-size records
		final byte[] data = packet.getBytes((short) 204);
		// n drops any trailing partial record. For example, {3, a,b,c, d,e,f} has length 7, so len
		// is 3 and n is 2, giving {a,b} and {d,e}. Only the first two bytes of each record are
		// kept, as signed values, so bytes above 127 turn negative. A length byte of 0 throws
		// ArithmeticException.
		final int len = data[0], n = (data.length-1)/len;
		districts = new int[n][];
		for(int i = 0; i < n; i++){
			districts[i] = new int[]{ data[i*len+1], data[i*len+2] };
		}
	}

	@Override
	public final int getCount(){
		return districts.length;
	}

	@Override
	public final Object getItem(int idx){
		return districts[idx];
	}

	@Override
	public final long getItemId(int idx){
		return idx;
	}

	@Override
	public final View getView(int idx, View v, ViewGroup parent){
		int[] district = (int[])getItem(idx);
		// The recycled row is reused, but each call sets a new click listener carrying this row's
		// district in place of the old one.
		if(v == null){
			v = View.inflate(dialog.getActivity(), R.layout.dictrict_item, null);
		}
		v.setOnClickListener(new DistrictClickListener(this, district));
		((TextView)v.findViewById(R.id.district_name)).setText("Khu v\u1ef1c "+(idx+1));
		final ClipProgressBar progressBar = (ClipProgressBar)v.findViewById(R.id.district_quality);
		// The bar's maximum is 5, and its fill is the record's second byte.
		progressBar.setMax(5);
		progressBar.setProgress(district[1]);
		return v;
	}

}
