/*
 * Clears a NodeView's animation when it ends, detaching the finished Animation from the view;
 * start and repeat events are ignored.
 */
package com.dorvolio.ui.game;

import android.view.animation.Animation;

import com.dorvolio.ui.view.core.custom.NodeView;

final class NodeAnimationListener implements android.view.animation.Animation.AnimationListener {

	private final NodeView view;
	final BoardState host;

	NodeAnimationListener(BoardState game, NodeView nodeview) {
		this.host = game;
		this.view = nodeview;
	}

	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
