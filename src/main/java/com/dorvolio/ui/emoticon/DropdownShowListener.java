/*
 * When the slide-in ends, schedules the slide-out on the text view's handler: after 500 ms if more
 * banners were waiting when this one was shown, otherwise after 1000 ms.
 */
package com.dorvolio.ui.emoticon;

import android.view.animation.Animation;

final class DropdownShowListener implements Animation.AnimationListener {

    final DropdownAnimator animator;
    private final boolean hasMore;

    DropdownShowListener(DropdownAnimator animator, boolean hasMore) {
        this.animator = animator;
        this.hasMore = hasMore;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animator.textView.postDelayed(new DropdownHideRunnable(this, hasMore), hasMore ? 500 : 1000);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
