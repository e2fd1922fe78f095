/*
 * Keeps the width cap and the pending centring task as package fields for its helper classes. The
 * scroll bar is turned off at construction.
 */
package com.dorvolio.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Scrolling strip of tabs. animateToTab centres a tab once the current layout pass is done;
 * MyTabPageIndicator builds its tabs on this.
 */
public class TabPageIndicator extends HorizontalScrollView {
    /**
     * Pending TabCenterTask, cleared when it has run.
     */
    Runnable tabSelector;
    /**
     * Widest a TabTextView may measure; 0 means no cap.
     */
    int maxTabWidth;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * A newer call replaces a centring that has not run yet.
     */
    protected final void animateToTab(View tab) {
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        tabSelector = new TabCenterTask(this, tab);
        // post queues the task on the view's message queue, so it runs after the current pass and
        // sees the measured tab positions.
        post(tabSelector);
    }
}
