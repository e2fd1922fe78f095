/*
 * Accept action of the confirm dialog: sends request type 36 with the notification's title under
 * key 20 through the owner screen, then dismisses the dialog it was built with.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.popup.ConfirmDialog;

final class ConfirmAcceptRunnable implements Runnable {
    final ConfirmActionRunnable parent;
    private final ConfirmDialog dialog;

    ConfirmAcceptRunnable(ConfirmActionRunnable owner, ConfirmDialog popup) {
        parent = owner;
        dialog = popup;
    }

    @Override
    public final void run() {
        Packet request = new Packet((short) 36);
        request.putString((short) 20, parent.item.title);
        parent.item.owner.sendRequest(request);
        dialog.dismiss();
    }
}
