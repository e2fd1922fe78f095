/*
 * Click handler that closes the popup first, then sends an empty request packet with code 254
 * through owner.sendRequest.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;

final class OfferClickListener implements View.OnClickListener {
    final BoardState owner;
    private final PopupPanel dialog;

    OfferClickListener(BoardState owner, PopupPanel dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Packet packet = new Packet((short) 254);
        owner.sendRequest(packet);
    }
}
