/*
 * A vertical LinearLayout that holds a ScrollView with one single-line bold white TextView. It
 * slides that text with a TranslateAnimation from the right edge of the container until it is
 * fully off the left. Each layout pass measures the text with measurePaint and calls
 * startScrolling, whose duration grows with the distance to cover. resetMarquee stops the pass,
 * hides the whole view and reattaches the text view. Exceptions in construction, layout and reset
 * are caught and dropped.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;

public class MarqueeTextView extends LinearLayout {
	TextView textView;
	private ScrollView scrollView;

	private Runnable pendingRunnable;
	private Animation scrollAnimation = null;

	private float scrollDistance;
	private float textWidth;
	private int containerWidth;
	private Paint measurePaint;

	public final void resetMarquee() {
		try {
			if (pendingRunnable != null) {
				this.removeCallbacks(pendingRunnable);
			}

			textView.setVisibility(INVISIBLE);
			textView.clearAnimation();
			// GONE also takes the container out of the parent's layout, not just out of sight.
			setVisibility(GONE);
			scrollAnimation.reset();
			scrollView.removeView(textView);
			scrollView.addView(textView);
			textView.setEllipsize(TextUtils.TruncateAt.END);
		} catch (Exception e) {
		}
	}

	static void restoreTextWidth(TextView view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Same fixed 2000 px width the constructor gives the text view.
		layoutParams.width = 2000;
		view.setLayoutParams(layoutParams);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			setOrientation(VERTICAL);
			LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 17);
			setLayoutParams(p);
			LayoutParams embedParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			embedParams.gravity = Gravity.RIGHT;
			scrollView = new ScrollView(context);
			textView = new TextView(context);
			textView.setSingleLine(true);
			textView.setTextSize(18);
			textView.setTextColor(0xffffffff);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTypeface(null, Typeface.BOLD);
			// A fixed 2000 px width lets text longer than the container be laid out while it
			// slides; ellipsizing only applies beyond that width.
			scrollView.addView(textView, new FrameLayout.LayoutParams(2000, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The text stays invisible until startScrolling first starts an animation.
			textView.setVisibility(INVISIBLE);
			textView.setDrawingCacheEnabled(true);
			addView(scrollView, embedParams);
		} 
		catch(Exception e) {
			
		}
		measurePaint = new Paint();
		measurePaint.setAntiAlias(true);
		measurePaint.setStrokeWidth(1f);
		measurePaint.setStrokeCap(Paint.Cap.ROUND);

	}

	private void startScrolling() 
	{
		// duration scales with the distance travelled, relative to an 800px reference screen
		int screenWidth = AppConfig.screenWidth;
		// Speed is screenWidth/800 × 0.09 px per ms. On an 800 px screen with containerWidth 800
		// and textWidth 400, the time is 1200 / 0.09 ≈ 13333 ms; a 1600 px screen halves it.
		long time = (long) ((containerWidth + textWidth) / (screenWidth / 800.0f * 0.09f));
		// Moves from containerWidth, fully right of the container, to -textWidth, fully left,
		// relative to the text view's laid-out position.
		scrollAnimation = new TranslateAnimation(containerWidth, -textWidth, 0, 0);
		scrollAnimation.setInterpolator(new LinearInterpolator());
		scrollAnimation.setDuration(time);
		// Fill-after leaves the text at its end position, off the left edge, once the animation
		// finishes.
		scrollAnimation.setFillAfter(true);
		// A repeat count of 1 plays the pass twice in total.
		scrollAnimation.setRepeatCount(1);
		scrollAnimation.setAnimationListener(new MarqueeAnimationListener(this));
		// A pass still running is not restarted: its start lays the view out again.
		if (textView.getAnimation() == null) {
			textView.setVisibility(VISIBLE);
			textView.startAnimation(scrollAnimation);
		}

	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		// Forwarded to the inner text view so that taps on the text also reach the listener. The
		// base constructor may call this before the text view exists.
		if (textView != null) {
			textView.setOnClickListener(listener);
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The container width is re-read on every layout, so a resize changes both distance and
		// duration.
		containerWidth = getMeasuredWidth();
		try {
			float oldDistance = scrollDistance;
			measurePaint.setTextSize(textView.getTextSize());
			measurePaint.setTypeface(textView.getTypeface());
			textWidth = measurePaint.measureText(textView.getText().toString());
			// scrollDistance serves only to detect a change in text or container width. While an
			// animation is still attached, startScrolling builds a new one but does not start it,
			// so repeated calls do not stack.
			scrollDistance = Math.abs(textWidth - containerWidth);

			if (oldDistance != scrollDistance) {
				startScrolling();
			}
		} 
		catch(Exception e) {}
		startScrolling();
	}
}
