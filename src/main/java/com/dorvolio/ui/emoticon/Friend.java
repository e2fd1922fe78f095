package com.dorvolio.ui.emoticon;

/**
 * One entry of the friend list; isMuted treats status 1 as muted.
 */
public final class Friend {
    public String name;
    public String text;
    public long time;
    public String hint;
    public int status;

    public boolean isSet;
    public int level;
    public int avatarId;
    public int avatarTime;

    public Friend() {

    }

    private Friend(
            String name,
            String text,
            String hint,
            long time,
            int status,
            int isSet){
        this.name = name;
        this.text = text;
        this.time = time;
        this.hint = hint;
        this.status = status;
        // Any nonzero value counts as set.
        this.isSet = isSet!=0;
    }

    /**
     * mlevel fills level; avatarId and avatarTime name the avatar image for ImageCache.
     */
    public Friend(
            String name,
            String text,
            String hint,
            long time,
            int mlevel,
            int status,
            int isSet,
            int avatarId,
            int avatarTime){
        this(name, text, hint, time, status, isSet);
        this.avatarId = avatarId;
        this.avatarTime = avatarTime;
        this.level = mlevel;
    }
}
