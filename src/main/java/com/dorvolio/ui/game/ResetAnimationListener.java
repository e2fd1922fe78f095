/*
 * Clears the home screen's tapped flag when the animation ends, so a new tap can be handled.
 */
package com.dorvolio.ui.game;

import android.view.animation.Animation;

final class ResetAnimationListener implements Animation.AnimationListener {
	final HomeScreen screen;

	ResetAnimationListener(HomeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		screen.tapped = false;
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}
}
