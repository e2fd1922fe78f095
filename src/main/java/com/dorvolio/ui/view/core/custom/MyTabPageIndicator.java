/*
 * Horizontal tab strip bound to a ViewPager. notifyDataSetChanged rebuilds one equal-width tab per
 * adapter page, and page selection moves the selected state to the matching tab. The strip
 * registers itself as the pager's page listener and forwards scroll, select and state events to
 * the listener given through setPageChangeListener. setViewPager must run before
 * notifyDataSetChanged or setCurrentTitle, because both read viewPager.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvolio.indicator.TabPageIndicator;

/**
 * One TabView per page of the bound pager, titled from the adapter. The current tab is selected
 * and scrolled to the centre. setViewPager takes the pager's page listener, so the one set with
 * setPageChangeListener gets every page event from here.
 */
public class MyTabPageIndicator extends TabPageIndicator implements ViewPager.OnPageChangeListener {
	/**
	 * Parent of every TabView, cleared and refilled by notifyDataSetChanged.
	 */
	private final LinearLayout tabLayout;
	ViewPager viewPager;
	TabReselectListener tabCallback;
	/**
	 * Optional. While it is null, page events are handled here only.
	 */
	private ViewPager.OnPageChangeListener pageListener;

	public MyTabPageIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public final void setViewPager(final ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public final void setPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	/**
	 * Rebuilds the tabs after pages were added or removed. Every tab but the last has a divider.
	 */
	public final void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		final PagerAdapter adapter = viewPager.getAdapter();
		final int count = adapter.getCount();
		// One click listener instance is shared by every tab.
		final TabClickListener clickListener = new TabClickListener(this);
		for (int i = 0; i < count; i++) {
			final TabView tabView = new TabView(this, getContext(), i < count - 1);
			tabView.index = i;
			tabView.setTitle(adapter.getPageTitle(i));
			tabView.setOnClickListener(clickListener);
			// Width 0 with weight 1 gives every tab an equal share of the strip's width.
			tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Reapplies the selection after the rebuild, because new tabs start unselected.
		selectTab(viewPager.getCurrentItem());
	}

	/**
	 * Renames the current page's tab, e.g. to the chat partner's name.
	 */
	public final void setCurrentTitle(final String title) {
		((TabView) tabLayout.getChildAt(viewPager.getCurrentItem())).setTitle(title);
	}

	/**
	 * Marks exactly one tab selected. For example, index 2 of 4 selects the third tab and clears
	 * the others. An index at or past the tab count clears every tab and skips the animation.
	 */
	private void selectTab(final int index) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == index);
		}
		if (index < tabLayout.getChildCount()) {
			animateToTab(tabLayout.getChildAt(index));
		}
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// Each forward is skipped while no listener is set.
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageSelected(final int position) {
		// The strip updates before the forwarded listener runs.
		selectTab(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}
}
