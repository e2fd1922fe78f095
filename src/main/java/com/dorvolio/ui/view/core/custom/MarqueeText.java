/*
 * A TextView whose focus handling is overridden so that it behaves as permanently focused.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {
	
	public MarqueeText(Context context) {
		super(context);
	}
	
	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// always report focus so the marquee keeps running
	@Override
	public boolean isFocused(){
 		return true;
 	}
	
	/**
	 * Skips TextView's own focus handling, so gaining or losing real focus changes nothing about
	 * how the text is shown.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		
	}
}
