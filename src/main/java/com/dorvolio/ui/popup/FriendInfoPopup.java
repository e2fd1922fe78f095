/*
 * Shows a two-tab popup with a friend's profile page and a victory list page. Each constructor
 * stores the string under key 20 and builds the tabs and pager. It then feeds the given packet to
 * handleMessage and passes that name to MainController.sendMessageText. handleMessage routes type
 * 15 to the profile page and types 60 and 61 to the list page, passing anything else to the base
 * class.
 */
package com.dorvolio.ui.popup;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

public final class FriendInfoPopup extends PopupPanel
{
	FriendPagerAdapter	adapter;

	ViewPager			pager;

	String				userName;

	/**
	 * These flags are copied into the profile page on each type-15 packet, so they must be set
	 * before handleMessage runs, as the second constructor does.
	 */
	boolean				chatEnabled		= false;

	boolean				addFriendEnabled	= false;

	boolean				kickEnabled		= false;

	@Override
	public final boolean handleMessage(final Packet message)
	{
		switch (message.type)
		{
			// profile page
			case 15:
			{
				final FriendInfoPage page = adapter.infoPage;
				page.chatEnabled = chatEnabled;
				page.addFriendEnabled = addFriendEnabled;
				page.kickEnabled = kickEnabled;
				// The flags and packet are set before buildView reads them, and
				// notifyDataSetChanged then lets the pager refresh its pages.
				page.needsRebuild = false;
				page.info = message;
				page.buildView();
				page.owner.notifyDataSetChanged();
				break;
			}

			// victory list page
			case 60:
				adapter.listPage.onPacket(message);
				break;

			case 61:
				adapter.listPage.onPacket(message);
				break;

			default:
				return super.handleMessage(message);
		}

		// Handled types return true; all others return the base class result.
		return true;
	}

	public FriendInfoPopup(final Packet message)
	{
		userName = message.getString((short) 20, "");
		setLayout(R.layout.pop_double);
		initViews();
		handleMessage(message);
		MainController.instance.sendMessageText(userName);
	}

	public FriendInfoPopup(final Packet message, final boolean chatEnabled, final boolean addFriendEnabled, final boolean kickEnabled)
	{
		this.chatEnabled = chatEnabled;
		this.addFriendEnabled = addFriendEnabled;
		this.kickEnabled = kickEnabled;
		userName = message.getString((short) 20, "");

		setLayout(R.layout.pop_double);

		initViews();
		handleMessage(message);
		MainController.instance.sendMessageText(userName);
	}

	private void initViews()
	{
		pager = (ViewPager) findView(R.id.pager);

		adapter = new FriendPagerAdapter(this);
		pager.setAdapter(adapter);

		((Button) findView(R.id.btn0)).setText(R.string.friend_infor);
		((Button) findView(R.id.btn1)).setText(R.string.friend_victory);

		final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/ROBOTO-BOLDCONDENSED_0.TTF");
		((Button) findView(R.id.btn0)).setTypeface(typeface);
		((Button) findView(R.id.btn1)).setTypeface(typeface);

		// Styles the tabs for page 0 directly, matching TabPageChangeListener, before that
		// listener is attached.
		findView(R.id.tab1).setBackgroundResource(R.drawable.tab_header_right_red);
		findView(R.id.tab0).setBackgroundColor(0x00FFFFFF);
		findView(R.id.tab0_bottom).setVisibility(View.INVISIBLE);
		findView(R.id.tab1_bottom).setVisibility(View.VISIBLE);
		((Button) findView(R.id.btn1)).setTextColor(0xffffffcc);
		((Button) findView(R.id.btn0)).setTextColor(0xFF3C2415);

		findView(R.id.c_close).setOnClickListener(new CloseClickListener(this));
		findView(R.id.btn0).setOnClickListener(new InfoTabClickListener(this));
		findView(R.id.btn1).setOnClickListener(new VictoryTabClickListener(this));

		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		pager.setCurrentItem(0);

		// initPopup runs last, after every view and listener is wired.
		initPopup();
	}

}
