/*
 * Receives each emotion entry from the XML parser and loads its bitmap from the emotion asset
 * folder. The bitmap is scaled to 35×24 dp and the entry is appended to the shared list with its
 * text upper-cased.
 */
package com.dorvolio.ui.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class EmotionFileListener extends EmotionTagHandler {

    private final Context context;
    private final float density;
    private final ArrayList<Emotion> emotions;

    EmotionFileListener(Context context, float density, ArrayList<Emotion> emotions) {
        super();
        this.context = context;
        this.density = density;
        this.emotions = emotions;
    }

    @Override
    public final void addEmotion(String path, String text, String hint) {
        try {
            InputStream is = this.context.getAssets().open(String.format("%s/%s", "emotion", path));
            // Adding 0.5 rounds to the nearest pixel; at density 2.0 the image becomes 70×48.
            Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(is), (int) (35F * density + 0.5F), (int) (24F * density + 0.5F), true);
            is.close();
            Emotion emotion = new Emotion(bmp, text.toUpperCase(), hint);
            emotions.add(emotion);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
