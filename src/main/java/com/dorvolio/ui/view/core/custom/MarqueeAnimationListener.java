/*
 * Forwards animation events to its owning MarqueeTextView. When an animation ends it calls
 * resetMarquee. When one starts it calls restoreTextWidth on the view's textView, but only if that
 * textView is set.
 */
package com.dorvolio.ui.view.core.custom;

import android.view.animation.Animation;

final class MarqueeAnimationListener implements Animation.AnimationListener {
	final MarqueeTextView view;

	MarqueeAnimationListener(final MarqueeTextView owner) {
		this.view = owner;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		view.resetMarquee();
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		if (view.textView != null) {
			MarqueeTextView.restoreTextWidth(view.textView);
		}
	}
}
