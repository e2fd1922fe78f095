/*
 * Gesture callback for ScaleTouchListener's detector that reports every single tap as handled and
 * does nothing else.
 */
package com.dorvolio.animation;

import android.view.MotionEvent;

final class TapGestureListener extends
		android.view.GestureDetector.SimpleOnGestureListener {
	final ScaleTouchListener owner;

	TapGestureListener(ScaleTouchListener owner) {
		super();
		this.owner = owner;
	}

	public final boolean onSingleTapUp(MotionEvent event) {
		return true;
	}
}
