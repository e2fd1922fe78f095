/*
 * Plain data holder for ten values, one of them a packet. Several constructor parameters go into
 * fields with other names: timestamp into amount, rev into count, score into size, id into stamp,
 * token into extra.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;

final class PacketRecord {

    long amount;
    byte code;
    int count;
    String extra;
    boolean flag;
    String name;
    Packet packet;
    int size;
    long stamp;
    String text;


    public PacketRecord(String username, String message, boolean b, long timestamp, int rev, byte code2, int score, long id, String token, Packet ts) {
        name = username;
        text = message;
        flag = b;
        amount = timestamp;
        count = rev;
        code = code2;
        size = score;
        stamp = id;
        extra = token;
        packet = ts;
    }
}
