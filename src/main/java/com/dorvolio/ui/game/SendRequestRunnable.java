package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;

/**
 * Sends request 256, which has no fields, through sendAndRefresh.
 */
final class SendRequestRunnable implements Runnable {
    final BoardState owner;

    SendRequestRunnable(BoardState owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        Packet packet = new Packet((short) 256);
        owner.sendAndRefresh(packet);
    }
}
