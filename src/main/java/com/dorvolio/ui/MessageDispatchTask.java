/*
 * Delivers a chain of packets linked through next, one packet at a time. A packet that no popup
 * accepts goes next to the side menu and then to the current page. Only when all of them decline
 * does the controller's handleServerPacket receive it, so each packet reaches at most one handler.
 */
package com.dorvolio.ui;

import com.dorvolio.net.Packet;

final class MessageDispatchTask implements Runnable {
    final MainController owner;
    private final Packet message;

    MessageDispatchTask(MainController owner, Packet message) {
        this.owner = owner;
        this.message = message;
    }

    public final void run() {
        Packet packet;
        try {
            packet = this.message;
            while (packet != null) {
                // popups get the packet first, topmost popup first
                int i = this.owner.pageStack.size() - 1;
                boolean handledByPopup = false;
                while (i >= 0 && !(handledByPopup = this.owner.pageStack.get(i).handleMessage(packet))) {
                    i--;
                }
                if (!handledByPopup && !this.owner.sideMenu.handleMessage(packet)
                        && !this.owner.currentPage.handleMessage(packet)) {
                    this.owner.handleServerPacket(packet);
                }
                packet = packet.next;
            }
        } catch (Exception e) {
            // An exception ends the loop, so the packets after the failing one are not delivered.
            e.printStackTrace();
        }
    }
}
