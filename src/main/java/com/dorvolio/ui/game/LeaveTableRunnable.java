/*
 * Each run builds a fresh packet, so running it twice sends the request twice.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;

/**
 * Sends request 256, which has no fields, through sendAndRefresh.
 */
final class LeaveTableRunnable implements Runnable {
    final BoardState owner;

    LeaveTableRunnable(BoardState owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        Packet packet = new Packet((short) 256);
        owner.sendAndRefresh(packet);
    }
}
