/*
 * One whisper message. The packet constructor reads the sender, message, type and channel fields,
 * marks the whisper as not the user's own, and stamps it with the local time. isRead starts false.
 */
package com.dorvolio.ui.emoticon;

import com.dorvolio.net.Packet;

import java.util.Calendar;

public final class Whisper {

    public String sender;
    public String message;
    public long timestamp;
    public boolean isRead = false;
    public int type;
    public int channel;
    public boolean isOwn;

    public Whisper() {

    }

    public Whisper(Packet packet) {
        isOwn = false;
        sender = packet.getString((short) 20, "");
        message = packet.getString((short) 101, "");
        type = packet.getInt((short) 91, 0L);
        channel = packet.getInt((short) 90, 0L);
        // The timestamp is the device clock at construction, not a time read from the packet.
        timestamp = Calendar.getInstance().getTimeInMillis();
    }
}
