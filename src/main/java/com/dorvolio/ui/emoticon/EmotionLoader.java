/*
 * Builds the emotion list by streaming an XML asset from the emotion folder through
 * EmotionXmlParser. EmotionFileListener turns each tag into a scaled bitmap entry. Any failure is
 * printed and the entries loaded so far are returned, so the result may be partial or empty but is
 * not null.
 */
package com.dorvolio.ui.emoticon;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dorvolio.animation.EmotionXmlParser;

import java.util.ArrayList;

public final class EmotionLoader {

    public static ArrayList<Emotion> loadEmotions(String fileName, Context context) {
        ArrayList<Emotion> list = new ArrayList<Emotion>();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        try {
            EmotionXmlParser parser = new EmotionXmlParser();
            parser.setListener(new EmotionFileListener(context, density, list));
            parser.setInput(context.getAssets().open(String.format("%s/%s", "emotion", fileName)));
            parser.parse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
