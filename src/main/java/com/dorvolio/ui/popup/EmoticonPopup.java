/*
 * Shows a paged emoticon picker over a translucent black backdrop that is dismissed by touch. The
 * constructor stores the emoticon table, has a pager adapter built from this popup create its
 * pages, and links the pager to an icon page indicator. setListener keeps a selection listener in
 * a package-visible field.
 */
package com.dorvolio.ui.popup;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;

import com.dorvolio.indicator.IconPageIndicator;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.emoticon.Emoticon;

import java.util.Hashtable;

import vn.talribex.cothu.R;

public final class EmoticonPopup extends PopupPanel
{
	public EmoticonPopup(final Hashtable<Byte, Emoticon> emoticons)
	{
		setLayout(R.layout.pop_emo_pager);

		withDismissOnTouch();
		setAnimationStyle(R.anim.fast_appear);

		this.emoticons = emoticons;
		withBackground(new ColorDrawable(0x33000000));

		final EmoticonPagerAdapter adapter = new EmoticonPagerAdapter(this);
		adapter.buildPages();

		final ViewPager pager = (ViewPager) findView(R.id.emo_pager);
		pager.setAdapter(adapter);

		final IconPageIndicator indicator = (IconPageIndicator) findView(R.id.indicator);
		indicator.setViewPager(pager);
	}

	Hashtable<Byte, Emoticon> emoticons;

	EmoticonSelectListener listener;

	public final void setListener(final EmoticonSelectListener listener)
	{
		this.listener = listener;
	}
}
