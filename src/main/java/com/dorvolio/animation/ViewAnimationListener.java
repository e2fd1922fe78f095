/*
 * Animation callback that clears the view's animation when it ends; endAction is final and null,
 * so the clearAnimation branch is the one that runs, and start and repeat do nothing.
 */
package com.dorvolio.animation;

import android.view.View;
import android.view.animation.Animation;

final class ViewAnimationListener implements Animation.AnimationListener {
	private final View view;
	private final Runnable endAction = null;

	ViewAnimationListener(View v) {
		view = v;
	}

	public final void onAnimationEnd(Animation animation) {
		if (endAction == null) {
			view.clearAnimation();
		} else {
			view.post(endAction);
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
