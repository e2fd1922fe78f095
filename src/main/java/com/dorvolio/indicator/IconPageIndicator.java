/*
 * Draws nothing until setViewPager supplies a pager. From then on, onDraw asks getIconCount for
 * the number of dots, and onPageSelected moves the opaque dot and redraws. getIconCount is the
 * hook that subclasses override.
 */
package com.dorvolio.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the bound pager, centred in a row; the current page's dot is opaque.
 * setViewPager takes the pager's page listener.
 */
public class IconPageIndicator extends View implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    private int selectedIndex;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // The pager holds a single listener here, so this replaces any listener that was set
        // before.
        pager.setOnPageChangeListener(this);
        // Reads the current page so the right dot is lit before any page event arrives.
        selectedIndex = pager.getCurrentItem();
        invalidate();
    }

    int getIconCount() {
        // The adapter is read on every draw, so a changed page count shows at the next redraw.
        return viewPager == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getIconCount();
        if (count == 0) {
            return;
        }
        // Dots are 8 dp wide with 8 dp between them; a position past the count wraps round.
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float step = 16 * density;
        // x centres the row. With width 100, three dots and density 1, x = (100 - 32) / 2 = 34,
        // which puts the dots at 34, 50 and 66.
        float x = (getWidth() - step * (count - 1)) / 2;
        float y = getHeight() / 2;
        for (int i = 0; i < count; i++) {
            // With 3 dots, position 7 lights dot 1.
            paint.setAlpha(i == selectedIndex % count ? 255 : 96);
            canvas.drawCircle(x + step * i, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
