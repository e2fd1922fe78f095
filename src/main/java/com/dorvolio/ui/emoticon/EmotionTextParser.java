/*
 * Built once from an emotion list, it keeps a map from trigger text to emotion and a regex built
 * from a trie of all trigger texts. toSpannable matches that regex case-insensitively, looks up
 * each match by its upper-cased text and attaches an ImageSpan over it.
 */
package com.dorvolio.ui.emoticon;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmotionTextParser {
    private HashMap<String, Emotion> emotions;
    private String pattern;

    /**
     * When two emotions share a text, the first one in the list wins and later ones are neither
     * mapped nor added to the pattern.
     */
    public EmotionTextParser(List<Emotion> emotions) {
        this.pattern = "";
        EmotionPatternBuilder builder = new EmotionPatternBuilder();
        this.emotions = new HashMap<String, Emotion>();
        for (Emotion emotion : emotions) {
            String text = emotion.text;
            if (!this.emotions.containsKey(text)) {
                builder.addWord(text);
                this.emotions.put(emotion.text, emotion);
            }
        }
        this.pattern = builder.toPattern();
    }

    /**
     * The pattern is compiled on every call. With an empty emotion list the pattern is "", so
     * every match is the empty string, no lookup succeeds and no spans are produced.
     */
    private LinkedList<EmotionSpan> findMatches(String text) {
        LinkedList<EmotionSpan> spans = new LinkedList<EmotionSpan>();
        Pattern pat = Pattern.compile(this.pattern, Pattern.CASE_INSENSITIVE);
        Matcher mat = pat.matcher(text);
        while (mat.find()) {
            String tag = mat.group();
            Emotion emotion = this.emotions.get(tag.toUpperCase());
            if (emotion != null) {
                ImageSpan span = new ImageSpan(emotion.image, ImageSpan.ALIGN_BOTTOM);
                Drawable drawable = span.getDrawable();
                // The drawable bounds are set to the bitmap's pixel size so the image keeps its
                // scaled dimensions inside the line.
                drawable.setBounds(0, 0, emotion.image.getWidth(), emotion.image.getHeight());
                EmotionSpan emoSpan = new EmotionSpan();
                emoSpan.start = mat.start();
                emoSpan.end = mat.end();
                emoSpan.span = span;
                spans.add(emoSpan);
            }
        }
        return spans;
    }

    /**
     * Returns null instead of throwing when building the spans fails.
     */
    public final CharSequence toSpannable(String textOnly) {
        SpannableStringBuilder builder = null;
        try {
            builder = new SpannableStringBuilder(textOnly);
            LinkedList<EmotionSpan> spans = findMatches(textOnly);
            for (EmotionSpan span : spans) {
                builder.setSpan(span.span, span.start, span.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            builder = null;
        }
        return builder;
    }

}
