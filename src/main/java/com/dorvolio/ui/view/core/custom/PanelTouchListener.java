/*
 * Drag and fling handling for a SlidingPanel's handle. A down event records the start point and
 * scroll. Each move sets the scroll to the start scroll plus the finger offset, kept within the
 * panel's min and max. An up event with no drag past 5 px toggles the panel. Any other release or
 * cancel chooses an end by velocity, or else by which half of the range the panel is in. The
 * VelocityTracker is obtained on demand and recycled on each release.
 */
package com.dorvolio.ui.view.core.custom;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
	float downX;
	float downY;
	float startScrollX;
	float startScrollY;
	final SlidingPanel panel;
	boolean dragged;
	VelocityTracker velocityTracker;
	private final View view;

	PanelTouchListener(final SlidingPanel owner, final View view) {
		this.panel = owner;
		this.view = view;
		this.dragged = false;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent evt) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// Switches to screen coordinates, so the handle moving with the scroll does not shift the
		// reference point of the gesture.
		evt.setLocation(evt.getRawX(), evt.getRawY());
		velocityTracker.addMovement(evt);

		final float x = evt.getX();
		final float y = evt.getY();
		// Inverted because scroll grows as the finger moves left or up. With startScrollX 0, a
		// down at 500 and a move to 420, dx is 80 and the scroll becomes 80, within [minX, maxX].
		final float dx = downX - x;
		final float dy = downY - y;
		switch (evt.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (view.getVisibility() == View.INVISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
				downX = x;
				downY = y;
				startScrollX = panel.getScrollX();
				startScrollY = panel.getScrollY();
				dragged = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release without a drag counts as a tap and toggles open or closed; a cancel
				// settles by position instead.
				if (!dragged && evt.getAction() == MotionEvent.ACTION_UP) {
					// Only the exact home position counts as closed, so a tap anywhere else closes
					// the panel.
					if (panel.getScrollX() == panel.homeX && panel.getScrollY() == panel.homeY) {
						panel.open();
					} else {
						panel.close();
					}
				} else {
					final VelocityTracker tracker = velocityTracker;
					// Gives pixels per second, capped at the owning layout's maxFlingVelocity.
					tracker.computeCurrentVelocity(1000, panel.panel.maxFlingVelocity);
					if (!panel.horizontal) {
						final int yv = (int) tracker.getYVelocity();
						// A fast upward fling, below -700 px/s, goes to max, and a fast downward
						// one goes to min. Otherwise the midpoint decides: with minY 0 and maxY
						// 600, a scroll of 250 settles at min.
						if (yv < -700) {
							panel.animateTo(panel.maxX, panel.maxY);
						} else if (yv > 700) {
							panel.animateTo(panel.minX, panel.minY);
						} else if (panel.getScrollY() < (panel.maxY + panel.minY) / 2) {
							panel.animateTo(panel.minX, panel.minY);
						} else {
							panel.animateTo(panel.maxX, panel.maxY);
						}
					} else {
						final int xv = (int) tracker.getXVelocity();
						if (xv < -700) {
							panel.animateTo(panel.maxX, panel.maxY);
						} else if (xv > 700) {
							panel.animateTo(panel.minX, panel.minY);
						} else if (panel.getScrollX() < (panel.minX + panel.maxX) / 2) {
							panel.animateTo(panel.minX, panel.minY);
						} else {
							panel.animateTo(panel.maxX, panel.maxY);
						}
					}
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (view.getVisibility() == View.INVISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
				// The 5 px threshold is checked from the down point, so slow drags count too.
				if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
					dragged = true;
				}
				final int sx = (int) Math.max(panel.minX, Math.min(panel.maxX, dx + startScrollX));
				final int sy = (int) Math.max(panel.minY, Math.min(panel.maxY, dy + startScrollY));
				panel.updateScroll(sx, sy);
		}
		// Consumes every event so later events of the gesture keep arriving here.
		return true;
	}
}
