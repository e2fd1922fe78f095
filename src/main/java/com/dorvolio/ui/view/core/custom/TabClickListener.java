/*
 * Switches the indicator's ViewPager to the index of the clicked tab. The listener must only be
 * attached to TabView instances, because of the cast. The current item is read before the switch,
 * so the code can tell when the tab that was already selected is clicked again.
 */
package com.dorvolio.ui.view.core.custom;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final MyTabPageIndicator indicator;

	TabClickListener(final MyTabPageIndicator owner) {
		this.indicator = owner;
	}

	@Override
	public final void onClick(final View view) {
		final TabView tabView = (TabView) view;
		final int oldSelected = indicator.viewPager.getCurrentItem();
		final int newSelected = tabView.getIndex();
		indicator.viewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && indicator.tabCallback != null) {
			final TabReselectListener reselectListener = indicator.tabCallback;
		}
	}
}
