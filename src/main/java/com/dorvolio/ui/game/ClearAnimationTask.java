/*
 * A delayed task that, when it runs, stops any animation on two views and removes every child view
 * from the container.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;

/**
 * Its work runs only after schedule posts it through the owner's handler.
 */
final class ClearAnimationTask extends DelayedTask {
    private final View viewA;
    private final View viewB;
    private final ViewGroup container;

    ClearAnimationTask(BoardState owner, View viewA, View viewB, ViewGroup container) {
        super(owner);
        this.viewA = viewA;
        this.viewB = viewB;
        this.container = container;
    }

    @Override
    public final void runDelayed() {
        viewA.clearAnimation();
        viewB.clearAnimation();
        container.removeAllViews();
    }
}
