/*
 * One notification decoded from a type 1000 packet. Each field is read from a fixed packet key
 * with a default, and for type 3 a click action is picked by subtype. The owner screen is kept so
 * that actions can send requests through it.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;

final class NotifyItem {
    String message;
    String name;
    final NotifyCenterScreen owner;
    private Runnable runnable;
    String time;
    String title;
    int type;
    int subtype;
    int action;
    int resId;
    int version;
    int slot;
    byte[] data;
    int count;
    int gold;
    int level;
    long timeStamp;

    public NotifyItem(NotifyCenterScreen screen, Packet packet) {
        owner = screen;
        // These zeros are overwritten below by the packet reads.
        slot = 0;
        count = 0;
        level = 0;

        Logger.debug(">>>>>>>>>>>>>>>>> NCItem " + packet);
        name = packet.getString((short) 51, "");
        // The type comes from key 999, the same key handleMessage checks for the value 2.
        type = (int) packet.getInt((short) 999, 0L);
        title = packet.getString((short) 551, null);
        time = packet.getString((short) 74, null);
        message = packet.getString((short) 101, null);
        subtype = (int) packet.getInt((short) 991, 0L);
        action = (int) packet.getInt((short) 990, 0L);
        resId = (int) packet.getInt((short) 95, 0L);
        version = (int) packet.getInt((short) 96, 0L);
        slot = (int) packet.getInt((short) 981, 0L);
        data = packet.getBytes((short) 982);
        count = (int) packet.getInt((short) 980, 0L);
        gold = (int) packet.getInt((short) 31, 0L);
        level = (int) packet.getInt((short) 554, 0L);
        timeStamp = (long) packet.getLong((short) 38, 0L);

        // Only type 3 with subtype 0 to 3 gets an action; every other item keeps a null runnable
        // and is passed to handleItem on click.
        switch (type) {
            case 3:
                switch (subtype) {
                    case 0:
                        runnable = new SendNotifyRequestRunnable(this);
                        return;

                    case 1:
                        runnable = new ConfirmActionRunnable(this);
                        return;

                    case 2:
                        runnable = new NoOpRunnable(this);
                        return;

                    case 3:
                        runnable = new ShowNotifyMessageRunnable(this);
                        break;
                }
                break;
        }
    }

    public final Runnable getAction() {
        return runnable;
    }
}
