/*
 * Touch listener that returns true for every event, so touches on the notification content are
 * consumed there and not passed on.
 */
package com.dorvolio.ui.game;

import android.view.MotionEvent;
import android.view.View;

final class NotifyTouchBlocker implements View.OnTouchListener {
    final NotifyCenterScreen screen;

    NotifyTouchBlocker(NotifyCenterScreen owner) {
        screen = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
