/*
 * Touch handler on the popup root. When dismissOnTouch is on, it closes the popup on a press
 * outside the content view, and it consumes every touch event it gets.
 */
package com.dorvolio.ui;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
    final PopupPanel popup;

    PopupTouchListener(PopupPanel popup) {
        this.popup = popup;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Only a press starts the outside check.
        if (this.popup.dismissOnTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
            float tx = event.getX();
            float ty = event.getY();
            // a touch outside the content closes the popup
            if (tx < this.popup.contentView.getLeft() || tx > this.popup.contentView.getRight()
                    || ty < this.popup.contentView.getTop() || ty > this.popup.contentView
                    .getBottom()) {
                this.popup.onBackPressed();
            }
        }
        return true;
    }
}
