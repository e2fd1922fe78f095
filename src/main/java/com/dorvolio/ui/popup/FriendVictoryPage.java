/*
 * Holds one page of the friend dialog's pager, which lists per-game victory rows. Packets arrive
 * through onPacket: a type-60 packet is kept in info, and type-61 rows go to the adapter built in
 * getView.
 */
package com.dorvolio.ui.popup;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorvolio.net.Packet;

import vn.talribex.cothu.R;

/**
 * Victory list page. Its view, list and adapter are created lazily on the first getView.
 */
final class FriendVictoryPage
{
	final FriendPagerAdapter	owner;

	Packet				info;

	FriendVictoryAdapter		adapter;

	ListView				listView;

	ViewGroup				view;

	ProgressBar				progressBar;

	FriendVictoryPage(final FriendPagerAdapter owner)
	{
		this.owner = owner;
	}

	public final ViewGroup getView()
	{
		if (null == view)
		{
			view = (ViewGroup) owner.owner.getActivity().getLayoutInflater().inflate(R.layout.src_cate_page_user_pers, null);
			listView = (ListView) view.findViewById(R.id.src_cate_pers_listview);
			progressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);

			adapter = new FriendVictoryAdapter(this);
			listView.setAdapter(adapter);
			listView.setDividerHeight(0);
		}
		return view;
	}

	/**
	 * Command 60 only stores the packet and ensures the view exists. Command 61 needs the adapter,
	 * so the view must be built first.
	 */
	public final void onPacket(final Packet message)
	{
		// Any other packet type is ignored.
		switch (message.type)
		{
			case 60:
				info = message;
				getView();
				break;
			case 61:
				// adapter is null until getView has run, so a type-61 packet must follow a type-60
				// packet or a getView call.
				adapter.addMember(message);
				break;
		}
	}

}
