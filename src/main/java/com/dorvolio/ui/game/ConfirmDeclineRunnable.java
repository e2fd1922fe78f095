/*
 * Decline action of the confirm dialog; it mirrors the accept action but sends request type 37,
 * then dismisses the dialog.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.popup.ConfirmDialog;

final class ConfirmDeclineRunnable implements Runnable {
    final ConfirmActionRunnable parent;
    private final ConfirmDialog dialog;

    ConfirmDeclineRunnable(ConfirmActionRunnable owner, ConfirmDialog popup) {
        parent = owner;
        dialog = popup;
    }

    @Override
    public final void run() {
        Packet request = new Packet((short) 37);
        request.putString((short) 20, parent.item.title);
        parent.item.owner.sendRequest(request);
        dialog.dismiss();
    }
}
