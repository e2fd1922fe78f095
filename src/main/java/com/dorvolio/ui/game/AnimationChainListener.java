/*
 * Starts one stored animation on a stored view when the animation it listens to ends. HomeScreen
 * uses it to link animations into a sequence, and the start and repeat callbacks do nothing.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.animation.Animation;

final class AnimationChainListener implements Animation.AnimationListener {

	final HomeScreen screen;
	private final View targetView;
	private final Animation animation;

	AnimationChainListener(final HomeScreen home, View v,
			final Animation animation) {
		screen = home;
		this.targetView = v;
		this.animation = animation;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		this.targetView.startAnimation(this.animation);
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {

	}

	@Override
	public final void onAnimationStart(Animation anim) {

	}

}
