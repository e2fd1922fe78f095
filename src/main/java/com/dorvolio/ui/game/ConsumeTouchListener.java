/*
 * Swallows touches: onTouch returns true for every event, so the view it is set on never runs its
 * own touch handling.
 */
package com.dorvolio.ui.game;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final BaseScreen owner;

    ConsumeTouchListener(BaseScreen target) {
        this.owner = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
