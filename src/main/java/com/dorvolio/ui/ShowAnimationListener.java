/*
 * Listener for a popup's show animation. The start is only logged and repeats are ignored. The
 * popup's onShown runs only from onAnimationEnd, so it waits for the animation to finish.
 */
package com.dorvolio.ui;

import android.view.animation.Animation;

import com.dorvolio.net.Logger;

final class ShowAnimationListener implements Animation.AnimationListener {
    final PopupPanel popup;

    ShowAnimationListener(PopupPanel popup) {
        this.popup = popup;
    }

    /**
     * Drops the finished animation from contentView, then lets the popup run onShown.
     */
    public final void onAnimationEnd(Animation animation) {
        this.popup.contentView.clearAnimation();
        this.popup.onShown();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        Logger.debug("startShow");
    }
}
