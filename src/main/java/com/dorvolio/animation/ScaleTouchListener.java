/*
 * Gives a view press feedback and click handling: touch down enlarges it to 105%, and dragging
 * outside or a cancel restores its normal size. Lifting inside fires the click listener. Every
 * event is also passed to a GestureDetector and reported as consumed.
 */
package com.dorvolio.animation;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ScaleTouchListener implements View.OnTouchListener {
	GestureDetector gestureDetector;
	private final View.OnClickListener clickListener;

	ScaleTouchListener(View view, View.OnClickListener l) {
		clickListener = l;
		gestureDetector = new GestureDetector(view.getContext(),
				new TapGestureListener(this));
	}

	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			TouchScaleHelper.scaleView(view, 1.05F);
			break;
		case MotionEvent.ACTION_MOVE:
			// pointer left the view: drop the pressed scale
			if (event.getX() < 0.0F
					|| event.getX() > view.getWidth()
					|| event.getY() < 0.0F
					|| event.getY() > view.getHeight()) {
				TouchScaleHelper.scaleView(view, 1F);
				view.clearAnimation();
			}
			break;
		case MotionEvent.ACTION_UP:
			// click only when released inside the view while still pressed
			if (event.getX() < 0.0F
					|| event.getX() > view.getWidth()
					|| event.getY() < 0.0F
					|| event.getY() > view.getHeight()) {
			} else {
				// A drag outside has already cleared the animation, so a finger that leaves and
				// comes back before lifting does not click.
				if (view.getAnimation() != null) {
					clickListener.onClick(view);
				}
			}
			TouchScaleHelper.scaleView(view, 1F);
			view.clearAnimation();
			break;
		case MotionEvent.ACTION_CANCEL:
			TouchScaleHelper.scaleView(view, 1F);
			view.clearAnimation();
			break;
		}
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the view receiving the rest of the gesture.
		return true;
	}
}
