/*
 * Runs after the visible pause and slides the banner back out of sight.
 */
package com.dorvolio.ui.emoticon;

import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class DropdownHideRunnable implements Runnable {

    final DropdownShowListener parent;
    private final boolean hasMore;

    DropdownHideRunnable(DropdownShowListener parent, boolean hasMore) {
        this.parent = parent;
        this.hasMore = hasMore;
    }

    @Override
    public final void run() {
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) parent.animator.textView.getLayoutParams();
        // The margin moves the view to its hidden place at once, and the translation from +height
        // to 0 makes it start drawn at the shown position and slide up into that hidden place.
        param.topMargin = -param.height;
        parent.animator.textView.setLayoutParams(param);
        TranslateAnimation animation = new TranslateAnimation(0, 0, param.height, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        // Uses the same fast and slow speeds as the slide-in, based on whether more items were
        // waiting when the banner was shown.
        animation.setDuration(hasMore ? 250 : 500);
        animation.setAnimationListener(new DropdownHideListener(this));
        parent.animator.textView.startAnimation(animation);
    }

}
