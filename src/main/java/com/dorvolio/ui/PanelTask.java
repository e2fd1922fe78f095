/*
 * Dismisses the confirm dialog first, then builds a Packet from the short 50 and sends it through
 * the controller's sendAndRefresh.
 */
package com.dorvolio.ui;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.popup.ConfirmDialog;

final class PanelTask implements Runnable {
    final MainController owner;
    private final ConfirmDialog panel;

    PanelTask(MainController owner, ConfirmDialog panel) {
        this.owner = owner;
        this.panel = panel;
    }

    public final void run() {
        this.panel.dismiss();
        Packet packet = new Packet((short) 50);
        this.owner.sendAndRefresh(packet);
    }
}
