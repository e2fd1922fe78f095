/*
 * Runnable that dismisses one InvitePopup, so the dismissal can be posted to run later.
 */
package com.dorvolio.ui;

import com.dorvolio.ui.popup.InvitePopup;

final class PanelDismissTask implements Runnable {
    final MainController owner;
    private final InvitePopup panel;

    PanelDismissTask(MainController owner, InvitePopup panel) {
        this.owner = owner;
        this.panel = panel;
    }

    public final void run() {
        this.panel.dismiss();
    }
}
