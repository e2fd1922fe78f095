/*
 * A TextView that uses a condensed Roboto typeface from the app assets, in bold or regular weight
 * depending on a boolean styled attribute. Only the constructor that takes attributes applies a
 * typeface; the other two keep the default one.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import vn.talribex.cothu.StyleableIds;

public class MTextView extends TextView {
	
	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MTextView(Context context){
		super(context);
	}

	public MTextView(Context context, AttributeSet attr){
		super(context, attr);
		
		TypedArray a = context.obtainStyledAttributes(attr,StyleableIds.boldAttrs);
		// Index 0 of StyleableIds.boldAttrs; when the attribute is absent it is false, giving the
		// regular font.
		boolean bold = a.getBoolean(0, false);
		a.recycle();
		
		if (bold){
			this.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "font/ROBOTO-BOLDCONDENSED_0.TTF"));
		} else {
			this.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "font/ROBOTO-CONDENSED_0.TTF"));
		}
	}
}
