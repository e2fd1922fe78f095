/*
 * getIconCount returns the set count instead of the adapter's, so the number of dots stays fixed
 * however many pages the adapter reports. When no count has been set it is 0, and nothing is
 * drawn.
 */
package com.dorvolio.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * IconPageIndicator with a fixed dot count, for a pager that repeats its pages: the dot is the
 * position modulo that count. The pager has a single page listener, which the indicator takes, so
 * the attached listener gets every page event from here.
 */
public class NewIconIndicator extends IconPageIndicator {
    private int iconCount;
    private ViewPager.OnPageChangeListener listener;

    public NewIconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setIconCount(int count) {
        iconCount = count;
        // Redraws at once, so the new count shows without waiting for a page event.
        invalidate();
    }

    @Override
    int getIconCount() {
        return iconCount;
    }

    public final void attach(ViewPager.OnPageChangeListener pageListener) {
        listener = pageListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no attached listener the event is dropped; the base class ignores scrolls.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The base call moves the dot before the attached listener hears of the page.
        super.onPageSelected(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
