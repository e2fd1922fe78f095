/*
 * A ViewGroup whose children carry PanelLayoutParams with a position. Children at position 0 are
 * added directly. Any other position wraps the child in a SlidingPanel, which is set up with the
 * child's anchor and nc_content views and that position. Each child is measured against this
 * view's own specs and placed at its left and top margins. This view always takes the full size it
 * is offered.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import vn.talribex.cothu.R;

public class PanelLayout extends ViewGroup {

	private SlidingPanel innerLayout;

	public PanelLayout(Context context) {
		super(context);
		this.initVelocity();
	}

	public PanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initVelocity();
	}

	public PanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initVelocity();
	}

	/**
	 * This initializer runs before each constructor body, so initVelocity then replaces 1000 with
	 * the platform's scaled maximum fling velocity.
	 */
	float maxFlingVelocity = 1000.0f;

	private void initVelocity() {
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public final void collapse() {
		// Acts only on the panel from the most recent addView with a non-zero position; each such
		// call replaces innerLayout.
		this.innerLayout.close();
	}

	public final void addPanel(View content, int position) {
		PanelLayoutParams params = new PanelLayoutParams(this, position);
		this.addView(content, params);
	}

	// a non-zero position wraps the content in a sliding panel
	@Override
	public void addView(View content, int index, ViewGroup.LayoutParams layoutParams) {
		// Layout params must be PanelLayoutParams; the generateLayoutParams overrides below supply
		// that type, and any other type fails the cast.
		if (((PanelLayoutParams) layoutParams).position == 0) {
			super.addView(content, index, layoutParams);
		} else {
			this.innerLayout = new SlidingPanel(this, this.getContext());
			this.innerLayout.addView(content, layoutParams);
			// The anchor and nc_content views are looked up inside the added content, so its
			// layout must contain those ids.
			this.innerLayout.initPanel(content.findViewById(R.id.anchor), ((PanelLayoutParams) layoutParams).position, content.findViewById(R.id.nc_content));
			// The content keeps its own params inside the panel, while the panel itself fills this
			// view.
			super.addView(this.innerLayout, index, new PanelLayoutParams(this, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new PanelLayoutParams(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PanelLayoutParams(this, this.getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new PanelLayoutParams(this, p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = this.getChildCount();

		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			PanelLayoutParams params = (PanelLayoutParams)child.getLayoutParams();

			int left = params.leftMargin;
			int top = params.topMargin;

			// Only the margins position a child; padding and gravity play no part.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);

		// The spec mode is ignored, so under UNSPECIFIED the size taken may be 0.
		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

		this.setMeasuredDimension(desiredWidth, desiredHeight);
	}
}
