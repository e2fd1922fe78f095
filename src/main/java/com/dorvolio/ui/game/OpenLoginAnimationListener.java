/*
 * When the animation ends, switches the app to a new login screen and hides the side menu.
 */
package com.dorvolio.ui.game;

import android.view.animation.Animation;

import com.dorvolio.ui.MainController;

final class OpenLoginAnimationListener implements Animation.AnimationListener {
	final HomeScreen screen;

	OpenLoginAnimationListener(HomeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		// The LoginScreen, and with it the saved-credential restore and logo animation, is created
		// only now.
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
