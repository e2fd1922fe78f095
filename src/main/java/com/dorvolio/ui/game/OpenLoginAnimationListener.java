package com.dorvolio.ui.game;

import android.view.animation.Animation;

import com.dorvolio.ui.MainController;

final class OpenLoginAnimationListener implements Animation.AnimationListener {
	final HomeScreen dialog;

	OpenLoginAnimationListener(HomeScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		MainController.instance.switchPageAnimated(new LoginScreen(), false);
		MainController.instance.sideMenu.hide();
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}
}
