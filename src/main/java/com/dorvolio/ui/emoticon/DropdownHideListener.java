/*
 * Final stage of the dropdown cycle: when the slide-out ends, it frees the animator and starts the
 * next queued banner. It reaches the animator through the runnable and show-listener chain.
 */
package com.dorvolio.ui.emoticon;

import android.view.animation.Animation;

final class DropdownHideListener implements Animation.AnimationListener {

    final DropdownHideRunnable parent;

    DropdownHideListener(DropdownHideRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag must be cleared before showNext, otherwise showNext returns at once and the
        // queue stalls.
        parent.parent.animator.animating = false;
        parent.parent.animator.showNext();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
