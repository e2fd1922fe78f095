/*
 * Applies instant scale feedback to views and installs the press-to-scale click behaviour.
 */
package com.dorvolio.animation;

import android.view.View;
import android.view.animation.ScaleAnimation;

public final class TouchScaleHelper {
	public static void scaleView(View v, float sf) {
		// Always scales from 1, so repeated calls don't compound; zero duration with fill-after
		// holds the new size at once.
		final ScaleAnimation a = new ScaleAnimation(1F, sf, 1F, sf,
				v.getWidth() / 2, v.getHeight() / 2);
		a.setDuration(0L);
		a.setFillAfter(true);
		v.startAnimation(a);
	}

	public static void setClickWithScale(View v,
			View.OnClickListener clickListener) {
		v.setOnTouchListener(new ScaleTouchListener(v, clickListener));
	}
}
