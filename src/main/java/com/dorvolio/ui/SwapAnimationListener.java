/*
 * Ends a TwiceScreen swap when the incoming animation finishes. The animating check lets this
 * happen only once: it clears the flag, passes SwapCompleteTask to the controller's runOnUiThread
 * and stops every child's animation.
 */
package com.dorvolio.ui;

import android.view.animation.Animation;

final class SwapAnimationListener implements Animation.AnimationListener {
    private final Runnable callback;
    final TwiceScreen screen;

    SwapAnimationListener(TwiceScreen screen, Runnable callback) {
        this.screen = screen;
        this.callback = callback;
    }

    public final void onAnimationEnd(Animation animation) {
        if (this.screen.animating) {
            this.screen.animating = false;
            MainController.instance.runOnUiThread(new SwapCompleteTask(this, this.callback));
            this.screen.clearAnimations();
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
