/*
 * Forwards each tag named "emotion", in any case, to addEmotion with its path, text and hint
 * attributes; other tags are ignored. A missing attribute arrives as null.
 */
package com.dorvolio.ui.emoticon;

import com.dorvolio.animation.ParserListener;

import java.util.HashMap;

public abstract class EmotionTagHandler implements ParserListener {

    @Override
    public final void onTag(String tagName, HashMap<String, String> attributes) {
        if (tagName.equalsIgnoreCase("emotion")) {
            addEmotion(attributes.get("path"), attributes.get("text"), attributes.get("hint"));
        }
    }

    public abstract void addEmotion(String path, String text, String hint);

}
