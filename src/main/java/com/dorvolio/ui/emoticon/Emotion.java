/*
 * One emoticon: the trigger text that EmotionTextParser matches (upper-cased by the loader), a
 * hint, and its scaled bitmap.
 */
package com.dorvolio.ui.emoticon;

import android.graphics.Bitmap;

public final class Emotion {

    public String text;
    public String hint;
    public Bitmap image;

    public Emotion() {
    }

    public Emotion(Bitmap bitmap, String text, String hint) {
        this.image = bitmap;
        this.text = text;
        this.hint = hint;
    }

}
