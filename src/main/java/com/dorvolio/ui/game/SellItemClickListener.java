/*
 * Sell-button handler attached once per popup by OwnedItemAdapter. It acts on whatever record the
 * adapter's last click stored and picks the packet type from that record's enabled flag.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

/**
 * Dismisses the details popup, then sends the selected item's text under key 51.
 */
final class SellItemClickListener implements View.OnClickListener {
    final OwnedItemAdapter owner;

    SellItemClickListener(OwnedItemAdapter owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(View v) {
        owner.detailsPopup.dismiss();
        // Read at click time, so it is the record the popup was last filled for.
        OwnedItem item = owner.selectedItem;
        // An enabled item sends command 43. Otherwise it sends 41.
        short cmd = item.enabled ? (short) 43 : (short) 41;
        Packet packet = new Packet(cmd);
        packet.putString((short) 51, item.text);
        // This goes through MainController, not through an owner request method.
        MainController.instance.sendRequest(packet);
    }
}
