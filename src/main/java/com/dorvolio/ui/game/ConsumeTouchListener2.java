package com.dorvolio.ui.game;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch, so no other view receives it.
 */
final class ConsumeTouchListener2 implements View.OnTouchListener {
    final BoardState owner;

    ConsumeTouchListener2(BoardState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Returning true stops the event from reaching anything behind or around this view.
        return true;
    }
}
