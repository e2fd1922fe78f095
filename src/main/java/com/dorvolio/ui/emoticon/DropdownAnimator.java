/*
 * Shows queued text banners one at a time by sliding a text view down and back up. The cycle is:
 * showNext slides the view in; DropdownShowListener waits; DropdownHideRunnable slides it out;
 * DropdownHideListener clears animating and calls showNext again. The animating flag is the shared
 * state that keeps only one banner in flight.
 */
package com.dorvolio.ui.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.Vector;

import vn.talribex.cothu.R;

public final class DropdownAnimator {
    TextView textView;
    private final int fastDuration, slowDuration, hideDelay, longHideDelay;
    private Vector<DropdownItem> queue;
    boolean animating;

    /**
     * Parks the view above its slot with a negative top margin equal to its layout height, which
     * must therefore be a fixed pixel value.
     */
    public DropdownAnimator(View root) {
        fastDuration = 250;
        slowDuration = 500;
        hideDelay = 500;
        longHideDelay = 1000;
        queue = new Vector<DropdownItem>();
        textView = (TextView) root.findViewById(R.id.txt_dropdown);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        param.topMargin = -param.height;
        textView.setLayoutParams(param);
        animating = false;
    }

    /**
     * Does nothing while a banner is animating or the queue is empty, so items added meanwhile
     * simply wait. When more items are waiting, the slide-in takes 250 ms instead of 500.
     */
    final void showNext() {
        if (!animating && queue.size() > 0) {
            DropdownItem item = queue.get(0);
            queue.remove(0);
            boolean hasMore = queue.size() > 0;
            animating = true;
            textView.setText(item.text);
            textView.setOnClickListener(item.clickListener);
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            param.topMargin = 0;
            textView.setLayoutParams(param);
            TranslateAnimation animation = new TranslateAnimation(0, 0, -param.height, 0);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(hasMore ? fastDuration : slowDuration);
            animation.setAnimationListener(new DropdownShowListener(this, hasMore));
            textView.startAnimation(animation);
        }
    }

    /**
     * Sets the click listener to null, which removes any listener a previous banner left on the
     * view.
     */
    public final void enqueue(String title) {
        DropdownItem item = new DropdownItem(this);
        item.text = title;
        item.clickListener = null;
        queue.add(item);
        showNext();
    }

}
