/*
 * ImageView that sets CENTER_INSIDE in every constructor, so images shrink to fit but are never
 * enlarged, and that ignores layout requests.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NodeView extends ImageView{

	public NodeView(Context context) {
		super(context);
		this.setScaleType(ScaleType.CENTER_INSIDE);
	}

	public NodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.CENTER_INSIDE);
	}

	public NodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setScaleType(ScaleType.CENTER_INSIDE);
	}
	
	/**
	 * Requests from this view, such as after its image changes size, are dropped; it keeps its
	 * bounds until the parent lays it out again.
	 */
	@Override
	public void requestLayout() {

	}
}
