/*
 * Hides the owner's chat bubble if it is showing. PlayerInfo posts it 5 s after a bubble appears
 * and also runs it directly in unbind, so it first checks that a slot is still bound.
 */
package com.dorvolio.ui.view;

import android.view.View;

import com.dorvolio.ui.emoticon.ChatPopup;

final class DismissHintRunnable implements Runnable {
    final PlayerInfo owner;

    DismissHintRunnable(final PlayerInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.view != null) {
            ChatPopup popup = owner.view.bubble;
            if (popup.view.getVisibility() == View.VISIBLE) {
                this.owner.view.bubble.view.setVisibility(View.GONE);
            }
        }
    }
}
