/*
 * A plain data holder: the constructor stores its four arguments unchanged, and every field stays
 * public and writable afterwards.
 */
package com.dorvolio.ui.emoticon;

/**
 * One paid emoticon filled by onEmotionsReceived; its image is fetched by imageId and imageTime.
 */
public final class Emoticon {

    public byte id;
    public int imageId;
    public int imageTime;
    public int price;

    public Emoticon(byte id, int imageId, int imageTime, int price) {
        this.id = id;
        this.imageId = imageId;
        this.imageTime = imageTime;
        this.price = price;
    }

}
