/*
 * Margin layout params that also carry a side code in position, along with the PanelLayout that
 * owns them.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import vn.talribex.cothu.StyleableIds;

public final class PanelLayoutParams extends ViewGroup.MarginLayoutParams {
	int position;
	final PanelLayout panel;

	/**
	 * Height is always FILL_PARENT here, and position is set to 3.
	 */
	public PanelLayoutParams(final PanelLayout owner, final int width) {
		super(width, ViewGroup.LayoutParams.FILL_PARENT);
		this.panel = owner;
		// right side
		position = 3;
	}

	/**
	 * position is left at 0 here.
	 */
	public PanelLayoutParams(final PanelLayout owner, final int width, final int height) {
		super(width, height);
		this.panel = owner;
	}

	public PanelLayoutParams(final PanelLayout owner, final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.panel = owner;

		// position comes from index 0 of the panelLayoutAttrs styleable and defaults to 0 when the
		// attribute is absent. The TypedArray is recycled after it is read.
		final TypedArray actAttrArray = context.obtainStyledAttributes(attrs, StyleableIds.panelLayoutAttrs);
		position = actAttrArray.getInteger(0, 0);
		actAttrArray.recycle();
	}

	/**
	 * Copies size and margins from p but not position, which stays 0.
	 */
	public PanelLayoutParams(final PanelLayout owner, final ViewGroup.LayoutParams p) {
		super(p);
		this.panel = owner;
	}
}
