/*
 * Scrolls the tab indicator smoothly so one tab sits centred horizontally, then clears the
 * indicator's tabSelector field.
 */
package com.dorvolio.indicator;

import android.view.View;

final class TabCenterTask implements Runnable {
    final TabPageIndicator indicator;
    private final View tab;

    TabCenterTask(TabPageIndicator indicator, View tab) {
        this.indicator = indicator;
        this.tab = tab;
    }

    public final void run() {
        // The tab's left edge minus half the spare width. For example, left 300, tab width 100 and
        // indicator width 500 give 300 - 200 = 100.
        int scrollPos = this.tab.getLeft() - (this.indicator.getWidth() - this.tab.getWidth()) / 2;
        this.indicator.smoothScrollTo(scrollPos, 0);
        this.indicator.tabSelector = null;
    }
}
