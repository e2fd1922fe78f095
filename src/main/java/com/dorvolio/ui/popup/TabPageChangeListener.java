/*
 * Restyles the friend popup's two tab headers whenever the pager selects a page; the scroll
 * callbacks are left empty.
 */
package com.dorvolio.ui.popup;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import vn.talribex.cothu.R;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final FriendInfoPopup	owner;

	TabPageChangeListener(final FriendInfoPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onPageScrolled(final int position, final float offset, final int offsetPixels)
	{

	}

	@Override
	public final void onPageSelected(final int position)
	{
		// The selected tab gets a transparent background, a hidden bottom strip and dark text,
		// while the other gets a red header, a visible strip and light text; 0x00FFFFFF has zero
		// alpha.
		if (position == 0)
		{
			owner.findView(R.id.tab1).setBackgroundResource(R.drawable.tab_header_right_red);
			owner.findView(R.id.tab0).setBackgroundColor(0x00FFFFFF);
			owner.findView(R.id.tab0_bottom).setVisibility(View.INVISIBLE);
			owner.findView(R.id.tab1_bottom).setVisibility(View.VISIBLE);
			((Button) owner.findView(R.id.btn1)).setTextColor(0xffffffcc);
			((Button) owner.findView(R.id.btn0)).setTextColor(0xFF3C2415);
		}
		else
		{
			// Any position other than 0 is treated as page 1, mirroring the branch above.
			owner.findView(R.id.tab0).setBackgroundResource(R.drawable.tab_header_left_red);
			owner.findView(R.id.tab1).setBackgroundColor(0x00FFFFFF);
			owner.findView(R.id.tab1_bottom).setVisibility(View.INVISIBLE);
			owner.findView(R.id.tab0_bottom).setVisibility(View.VISIBLE);
			((Button) owner.findView(R.id.btn0)).setTextColor(0xffffffcc);
			((Button) owner.findView(R.id.btn1)).setTextColor(0xFF3C2415);
		}
	}

	@Override
	public final void onPageScrollStateChanged(final int state)
	{

	}
}
