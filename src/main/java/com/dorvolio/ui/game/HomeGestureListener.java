/*
 * Turns a single tap or a double tap on the game layout into one icon bounce. It sets the screen's
 * tapped flag and records the time first, so further taps do nothing while the flag stays set.
 */
package com.dorvolio.ui.game;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Calendar;

final class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HomeTouchListener touchListener;
	HomeGestureListener(HomeTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		if (!this.touchListener.screen.tapped) {
			this.touchListener.screen.tapped = true;
			this.touchListener.screen.lastTapTime = Calendar.getInstance()
					.getTimeInMillis();
			HomeScreen.bounceGameIcons(this.touchListener.screen);
		}

		return true;
	}

	/**
	 * The first tap of a double tap also arrives here, so that tap usually starts the bounce and
	 * onDoubleTap then finds tapped already set.
	 */
	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		if (!this.touchListener.screen.tapped) {
			this.touchListener.screen.tapped = true;
			this.touchListener.screen.lastTapTime = Calendar.getInstance()
					.getTimeInMillis();
			HomeScreen.bounceGameIcons(this.touchListener.screen);
		}

		return true;
	}
}
