/*
 * Runs one-shot view animations on a given View: a zoom in from 80%, a spin, a fade and a slide.
 * Each method first cancels whatever animation the view is running. It then builds and configures
 * a new animation and attaches a ViewAnimationListener, which clears the view's animation when it
 * ends.
 */
package com.dorvolio.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {
	public static void zoomIn(View v) {
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		// Scales from 80% to full size about the view's center, since both pivots are half of the
		// view's own size.
		final Animation a = new ScaleAnimation(0.8F, 1F, 0.8F, 1F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		a.setDuration(800L);
		a.setFillAfter(true);
		a.setFillEnabled(true);
		a.setAnimationListener(createEndListener(v));
		v.startAnimation(a);
	}

	public static void rotate(View v, float fromDegrees, float toDegrees) {
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		final Animation a = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		a.setInterpolator(new LinearInterpolator());
		a.setDuration(5000L);
		// A repeat count of 1 plays the animation twice, so rotate(v, 0, 360) turns two full
		// circles over 10 seconds at constant speed.
		a.setRepeatCount(1);
		a.setAnimationListener(createEndListener(v));
		v.startAnimation(a);
	}

	public static void fade(View v, long duration, float fromAlpha, float toAlpha) {
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		final AlphaAnimation a = new AlphaAnimation(fromAlpha, toAlpha);
		a.setDuration(duration);
		a.setRepeatCount(0);
		a.setFillEnabled(true);
		a.setFillAfter(true);
		a.setAnimationListener(createEndListener(v));
		v.startAnimation(a);
	}

	public static void translate(View v, long duration, float fromXD, float toXD,
			float fromYD, float toYD, Interpolator interpolation) {
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		// These four values are pixel offsets from the view's laid-out position.
		final Animation a = new TranslateAnimation(fromXD, toXD, fromYD, toYD);
		a.setInterpolator(interpolation);
		a.setDuration(duration);
		a.setFillEnabled(true);
		a.setFillAfter(true);
		a.setAnimationListener(createEndListener(v));
		v.startAnimation(a);
	}

	private static Animation.AnimationListener createEndListener(View v) {
		return new ViewAnimationListener(v);
	}
}
