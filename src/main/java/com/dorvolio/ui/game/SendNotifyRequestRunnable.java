/*
 * Action for type 3, subtype 0 items: sends request type 82, naming the item under key 51, through
 * the owner screen's sendAndRefresh.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;

final class SendNotifyRequestRunnable implements Runnable {
    final NotifyItem item;

    SendNotifyRequestRunnable(NotifyItem owner) {
        item = owner;
    }

    @Override
    public final void run() {
        Packet request = new Packet((short) 82);
        request.putString((short) 51, item.name);
        item.owner.sendAndRefresh(request);
    }
}
