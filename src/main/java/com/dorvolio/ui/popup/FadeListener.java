/*
 * Finishes the bonus animation: when the gain label's drop ends, it hides the label, shows the
 * total gold view and makes it pulse.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

final class FadeListener implements Animation.AnimationListener {

	final BonusAnimationTask task;
	private final TextView coinLabel;
	private final TextView goldView;
	
	FadeListener(BonusAnimationTask task, TextView coinLabel, TextView goldView){
		this.task = task;
		this.coinLabel = coinLabel;
		this.goldView = goldView;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		coinLabel.setVisibility(View.INVISIBLE);
		goldView.setVisibility(View.VISIBLE);
		// Pulses from 30% to full opacity every 500 ms, repeated 500 times.
		AlphaAnimation alpha = new AlphaAnimation(0.3f, 1f);
		alpha.setDuration(500);
		alpha.setRepeatCount(500);
		goldView.startAnimation(alpha);
	}

}
