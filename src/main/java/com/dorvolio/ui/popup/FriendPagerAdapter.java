/*
 * Feeds a ViewPager exactly two pages, the profile page at 0 and the victory list at 1. Both pages
 * are created once in the constructor and kept for the adapter's life.
 */
package com.dorvolio.ui.popup;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import vn.talribex.cothu.R;

public final class FriendPagerAdapter extends PagerAdapter
{

	FriendInfoPage		infoPage;

	FriendVictoryPage		listPage;

	final FriendInfoPopup	owner;

	public FriendPagerAdapter(final FriendInfoPopup owner)
	{
		super();
		this.owner = owner;
		infoPage = new FriendInfoPage(this);
		listPage = new FriendVictoryPage(this);
	}

	@Override
	public final int getCount()
	{
		return 2;
	}

	@Override
	public final CharSequence getPageTitle(final int position)
	{
		switch (position)
		{
			case 0:
				return owner.getActivity().getString(R.string.friend_infor);
			case 1:
				return owner.getActivity().getString(R.string.friend_victory);
		}
		return super.getPageTitle(position);
	}

	@Override
	public final Object instantiateItem(final ViewGroup container, final int position)
	{
		switch (position)
		{
			case 0:
				// Both buildView calls return the same cached view, so the view added here is also
				// the key that isViewFromObject later matches.
				container.addView(infoPage.buildView());
				return infoPage.buildView();

			case 1:
				container.addView(listPage.getView());
				return listPage.getView();
		}
		return super.instantiateItem(container, position);
	}

	@Override
	public final void destroyItem(final ViewGroup container, final int position, final Object object)
	{
		// Views double as page keys, so removal and the identity check in isViewFromObject use the
		// same object.
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object)
	{
		return view == object;
	}

}
