package com.dorvolio.ui.game;

import android.view.animation.Animation;

final class ResetAnimationListener implements Animation.AnimationListener {
	final HomeScreen dialog;

	ResetAnimationListener(HomeScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		dialog.tapped = false;
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}
}
