/*
 * Tab label that keeps a tab index and limits its own width to the indicator's maxTabWidth.
 */
package com.dorvolio.indicator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

final class TabTextView extends TextView {
    TabPageIndicator indicator;
    private int tabIndex;

    protected TabTextView(Context context) {
        super(context);
    }

    public final int getTabIndex() {
        return this.tabIndex;
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A positive maxTabWidth acts as a cap. The view is measured normally first and measured
        // again at exactly the cap only if it came out wider, so 240 with a cap of 200 becomes
        // 200. Zero or less means no cap.
        if (this.indicator.maxTabWidth > 0 && getMeasuredWidth() > this.indicator.maxTabWidth) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.indicator.maxTabWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
