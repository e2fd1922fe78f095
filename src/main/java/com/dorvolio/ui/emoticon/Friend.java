/*
 * A data holder for one friend. The public constructor passes the shared values to the private
 * one, then sets the level and avatar fields. The no-argument constructor leaves every field at
 * zero, null or false.
 */
package com.dorvolio.ui.emoticon;

/**
 * One entry of the friend list; isMuted treats status 1 as muted.
 */
public final class Friend {
    public String name;
    public String nickname;
    public long money;
    public String statusText;
    public int status;

    public boolean online;
    public int level;
    public int avatarId;
    public int avatarTime;

    public Friend() {

    }

    private Friend(
            String name,
            String nickname,
            String statusText,
            long money,
            int status,
            int online){
        this.name = name;
        this.nickname = nickname;
        this.money = money;
        this.statusText = statusText;
        this.status = status;
        // Any nonzero value counts as online.
        this.online = online!=0;
    }

    /**
     * avatarId and avatarTime name the avatar image for ImageCache.
     */
    public Friend(
            String name,
            String nickname,
            String statusText,
            long money,
            int level,
            int status,
            int online,
            int avatarId,
            int avatarTime){
        // The argument order differs from the private constructor: here level sits between money
        // and status, and it is set only after delegation.
        this(name, nickname, statusText, money, status, online);
        this.avatarId = avatarId;
        this.avatarTime = avatarTime;
        this.level = level;
    }
}
