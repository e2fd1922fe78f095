/*
 * One match to style: an image span and the start and exclusive end offsets it covers.
 */
package com.dorvolio.ui.emoticon;

import android.text.style.ImageSpan;

public final class EmotionSpan {

    public ImageSpan span;
    public int start;
    public int end;

}
