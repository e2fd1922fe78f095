/*
 * Builds a Packet from the short 0 and passes it to the controller's sendAndRefresh.
 */
package com.dorvolio.ui;

import com.dorvolio.net.Packet;

final class MessageTask implements Runnable {
    final MainController owner;

    MessageTask(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        Packet message = new Packet((short) 0);
        this.owner.sendAndRefresh(message);
    }
}
