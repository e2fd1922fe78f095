/*
 * Touch listener that passes every event on its view to a GestureDetector backed by
 * DoubleTapListener, which handles double taps.
 */
package com.dorvolio.ui.game;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorvolio.net.Logger;

final class GestureTouchListener implements View.OnTouchListener {
    GestureDetector detector;
    final BoardState owner;

    GestureTouchListener(BoardState owner) {
        this.owner = owner;

        detector = new GestureDetector(owner.getActivity(), new DoubleTapListener(this));
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Logger.debug("asdfasdfasfd");
        detector.onTouchEvent(event);
        // Returning true consumes each event, so the view's own touch handling does not see it,
        // while the detector still gets the full sequence.
        return true;
    }
}
