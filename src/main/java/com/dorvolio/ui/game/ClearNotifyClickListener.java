/*
 * Click handler for the clear button of the notification center; it empties the shared list
 * through the screen's adapter.
 */
package com.dorvolio.ui.game;

import android.view.View;

final class ClearNotifyClickListener implements View.OnClickListener {
    final NotifyCenterScreen screen;

    ClearNotifyClickListener(NotifyCenterScreen owner) {
        screen = owner;
    }

    @Override
    public final void onClick(View v) {
        screen.adapter.clearAll();
    }
}
