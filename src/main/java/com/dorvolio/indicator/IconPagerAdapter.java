/*
 * The PagerAdapter getCount of BoardListPagerAdapter satisfies this method as well.
 */
package com.dorvolio.indicator;

/**
 * Pager adapter shown with one icon per page by IconPageIndicator.
 */
public interface IconPagerAdapter {
    int getCount();
}
