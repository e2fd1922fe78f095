/*
 * A ViewGroup that places each non-GONE child at absolute coordinates from its
 * TableView.LayoutParams: integer x and y plus float offsetX and offsetY, inside the padding.
 * Measuring sizes the group to the furthest right and bottom child edge, using x and y only, plus
 * padding, and resolves that against the parent's specs. The offsets therefore shift children at
 * layout without changing the group's size. In the layout editor it instead measures as a square
 * translucent placeholder.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TableView extends ViewGroup {

	public TableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TableView(Context context) {
		super(context);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other type are converted by generateLayoutParams(p), which keeps width and
		// height and places the child at 0,0.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without params fill the group and sit at the origin.
		return new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 0, 0);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(this.getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = this.getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = this.getChildAt(i);
			if (child.getVisibility() != GONE) {
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				// Offsets are added as floats and then truncated: padding 4, x 10 and offsetX 2.7
				// give a left edge of 16.
				final int childLeft = (int) (this.getPaddingLeft() + lp.x + lp.offsetX);
				final int childTop = (int) (this.getPaddingTop() + lp.y + lp.offsetY);

				child.layout(	childLeft, childTop,
								childLeft + child.getMeasuredWidth(),
								childTop + child.getMeasuredHeight());

				// Each child is redrawn after every layout pass.
				child.invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (!this.isInEditMode()) {
			int maxWidth = 0;
			int maxHeight = 0;

			final int count = this.getChildCount();

			// Children are measured with the group's own specs, so each may be as large as the
			// group.
			this.measureChildren(widthMeasureSpec, heightMeasureSpec);

			for (int i = 0; i < count; i++) {
				View child = this.getChildAt(i);

				if (child.getVisibility() != GONE) {
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					// A child at x 50 with width 100 ends at 150; the widest such edge plus
					// horizontal padding is the content width before resolveSize caps it to an
					// EXACTLY or AT_MOST size.
					int childRight = lp.x + child.getMeasuredWidth();
					int childBottom = lp.y + child.getMeasuredHeight();

					maxWidth = Math.max(maxWidth, childRight);
					maxHeight = Math.max(maxHeight, childBottom);
				}
			}

			maxWidth += this.getPaddingLeft() + this.getPaddingRight();
			maxHeight += this.getPaddingTop() + this.getPaddingBottom();

			maxHeight = Math.max(maxHeight, this.getSuggestedMinimumHeight());
			maxWidth = Math.max(maxWidth, this.getSuggestedMinimumWidth());

			this.setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
		} 
		else {
			// layout editor preview: square translucent placeholder
			int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
			this.setMeasuredDimension(desiredHeight, desiredHeight);
			this.setBackgroundColor(0x99000000);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		/**
		 * x and y are pixels relative to the padded area; the offsets add a fractional shift that
		 * measurement ignores.
		 */
		public int x, y;
		public float offsetX, offsetY;

		public LayoutParams() {
			super(WRAP_CONTENT, WRAP_CONTENT);
		}

		/**
		 * From XML only the width and height are read, so x and y start at 0.
		 */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(int w, int h, int x, int y) {
			super(w, h);

			this.x = x;
			this.y = y;
		}
	}
}
