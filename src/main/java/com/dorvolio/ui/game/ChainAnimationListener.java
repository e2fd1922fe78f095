/*
 * Chains animations: when one animation ends, the next one starts on the same view.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.animation.Animation;

final class ChainAnimationListener implements Animation.AnimationListener {
	private final View view;
	private final Animation nextAnimation;
	final LoginScreen screen;

	/**
	 * The listener is attached to the current animation, and the next animation is started when
	 * the current one ends.
	 */
	ChainAnimationListener(LoginScreen screen, View view, Animation nextAnimation) {
		this.screen = screen;
		this.view = view;
		this.nextAnimation = nextAnimation;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// If nextAnimation carries a listener of its own, it continues the chain in the same way.
		view.startAnimation(nextAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
