/*
 * A view group that lays out each child at full size and switches between views with slide
 * animations. swapView keeps only the current child and adds the new view in front of it or behind
 * it. It then slides both views. SwapAnimationListener and SwapCompleteTask later remove the old
 * view and run the callback. While animating is true, every touch is swallowed. setRootView and
 * reset remove all children without any animation.
 */
package com.dorvolio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorvolio.net.Logger;

import vn.talribex.cothu.R;

public class TwiceScreen extends ViewGroup {

	/**
	 * Index of the view that became current in the last swap, either 0 or 1.
	 */
	public int currentIndex = 0;
	/**
	 * Package-visible so SwapAnimationListener can clear it when the slide ends.
	 */
	boolean animating;

    public TwiceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocusable();
    }

    public TwiceScreen(Context context) {
        super(context);
        initFocusable();
    }
	
	private void initFocusable() {
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	/**
	 * Replaces the last child view without animation.
	 */
	public final void replaceView(View view) {
		// Only the last child changes; currentIndex and animating keep their values.
		removeViewAt(getChildCount() - 1);
        addView(view);
	}
  
	public final void swapView(View newView, boolean forward, Runnable swapRunnable) {
		// Removes every child except the current one, so at most the outgoing view remains.
		if (getChildCount() > 1) {
			for (int i = getChildCount() - 1; i >= 0; i--) {
				if (currentIndex != i) {
					removeViewAt(i);
				}
			}
		}
		
		// Going forward puts the new view at 1, above the old one; going back inserts it at 0,
		// which pushes the old view to 1. With no children it always goes to 0.
		currentIndex = (getChildCount() > 0 && forward) ? 1 : 0;
		addView(newView, currentIndex);

		if (getChildCount() > 1) {
			animating = true;
			// Children are picked by index. Going back, child 0 is the new view sliding in from
			// the left and child 1 is the old view sliding out to the right.
			View oldView = getChildAt(0);
			View currentView = getChildAt(1);
			oldView.startAnimation(AnimationUtils.loadAnimation(getContext(), forward ? R.anim.slide_out_left : R.anim.slide_in_left));
			
			Animation currentAnimation = AnimationUtils.loadAnimation(getContext(), forward ? R.anim.slide_in_right : R.anim.slide_out_right);
			// Only child 1's animation has a listener, so its end alone starts removal of the
			// other view and the callback.
			currentAnimation.setAnimationListener(new SwapAnimationListener(this, swapRunnable));
			currentView.startAnimation(currentAnimation);
		} else {
			// With one child there is nothing to animate, so the callback runs at once; this path
			// calls it without a null check.
			swapRunnable.run();
		    animating = false;
		}
		
		invalidate();
	}	
		
	public final boolean isAnimating() {
		return animating;
	}
	
	/**
	 * Stops animations before removing the views, then returns to the empty, non-animating state.
	 */
	public final void reset() {
		clearAnimations();
		removeAllViews();
		currentIndex = 0;		
		animating = false;
	}
	
	/**
	 * Ends any swap state and leaves exactly one child at index 0, with no animation.
	 */
	public final void setRootView(View view) {
		currentIndex = 0;
		animating = false;
		
		removeAllViews();
		addView(view);
	}

	public final void clearAnimations() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While animating, this returns true, so touches are consumed and never reach the children
		// during a swap.
		return animating || super.dispatchTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.debug("Root layout");
		// Each child fills the whole group, so during a swap the two views overlap and only their
		// animations move them apart.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, getMeasuredWidth(),
					getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The group takes the full size from each spec whatever its mode, after letting the
		// children measure.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(
				ViewGroup.MeasureSpec.getSize(widthMeasureSpec),
				ViewGroup.MeasureSpec.getSize(heightMeasureSpec));

	}
}
