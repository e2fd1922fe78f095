/*
 * Passes every touch on the home game layout to a GestureDetector backed by HomeGestureListener.
 * It returns true, so the layout consumes all touches, including the down events the detector
 * needs.
 */
package com.dorvolio.ui.game;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HomeTouchListener implements View.OnTouchListener {
	final HomeScreen screen;
	GestureDetector gestureDetector;

	HomeTouchListener(HomeScreen home) {
		screen = home;
		gestureDetector = new GestureDetector(home.getActivity(),
				new HomeGestureListener(this));
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
