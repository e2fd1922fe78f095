/*
 * A ViewGroup that slides its single child in and out by scrolling its own content. initPanel must
 * run first, because onLayout needs the handle and animateTo needs the Scroller. onLayout sets the
 * min, max and open bounds for the direction. animateTo starts the Scroller, computeScroll feeds
 * each frame into updateScroll, and updateScroll tells the listener when the target is reached.
 * PanelTouchListener drives all of this from the handle.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

public final class SlidingPanel extends ViewGroup {
	private Scroller scroller;
	int direction;
	int maxY;
	View handle;
	boolean horizontal;
	int minX;
	int minY;
	int maxX;
	int openY;
	int openX;
	int homeX;
	int homeY;
	int targetX = 0;
	int targetY = 0;
	int duration = 350;
	PanelStateListener listener;
	final PanelLayout panel;
	/**
	 * Set as the panel's click listener only while the panel rests away from home, so a click on
	 * the panel closes it.
	 */
	private View.OnClickListener tapListener = new PanelClickListener(this);

	public SlidingPanel(final PanelLayout owner, final Context context) {
		super(context);
		this.panel = owner;
	}

	public final void open() {
		// Made visible first because updateScroll hides the content whenever the panel comes to
		// rest at home.
		if (findViewById(R.id.nc_content).getVisibility() == View.INVISIBLE) {
			findViewById(R.id.nc_content).setVisibility(View.VISIBLE);
		}
		
		if(MainController.instance.isLandscape() || direction != 1){
			animateTo(openX, openY);	
		} else {
			// A left panel in portrait ignores openX. With a 1080 px screen and 80 px handle the
			// target is -1000, leaving the handle in view.
			animateTo(-getContext().getResources().getDisplayMetrics().widthPixels + handle.getMeasuredWidth(), openY);
		}
	}

	public final void updateScroll(final int x, final int y) {
		scrollTo(x, y);
		// The listener fires only when the position equals the target, so intermediate frames just
		// invalidate and let computeScroll keep running.
		if (targetX == getScrollX() && targetY == getScrollY()) {
			scroller.abortAnimation();
			if (!isAtHome()) {
				if (listener != null) {
					listener.onPanelShown();
				}
				setOnClickListener(tapListener);
			} else {
				if (listener != null) {
					listener.onPanelHidden();
				}
				setOnClickListener(null);
				// setOnClickListener(null) alone leaves the view clickable, so clickability is
				// cleared explicitly.
				setClickable(false);
				findViewById(R.id.nc_content).setVisibility(View.INVISIBLE);
			}
		} else {
			invalidate();
		}
	}

	public final void initPanel(final View handle, final int direction, final View contentView) {
		this.direction = direction;
		this.handle = handle;
		
		// 1 = left, 3 = right
		horizontal = (direction == 1 || direction == 3);
		scroller = new Scroller(getContext());

		// Content starts hidden and is shown on touch or on open.
		contentView.setVisibility(View.INVISIBLE);
		handle.setVisibility(View.VISIBLE);

		handle.setOnTouchListener(new PanelTouchListener(this, contentView));
	}

	public final void setPanelListener(final PanelStateListener panelListener) {
		this.listener = panelListener;
	}

	public final void close() {
		animateTo(homeX, homeY);
	}

	public final boolean animateTo(final int x, final int y) {
		final int sx = getScrollX();
		final int sy = getScrollY();
		// Already at the target: the target is recorded and updateScroll fires the listener at
		// once, with no animation. Returns false.
		if (x == sx && y == sy) {
			targetX = x;
			targetY = y;
			updateScroll(x, y);
			return false;
		} else {
			targetX = x;
			targetY = y;
			int dc;
			if (x != sx) {
				// Duration grows with distance: 350 ms across the full width, so a 540 px move in
				// a 1080 px panel takes 175 ms. When x is unchanged, height is used instead.
				dc = duration * Math.abs(x - sx) / getMeasuredWidth();
			} else {
				dc = duration * Math.abs(y - sy) / getMeasuredHeight();
			}
			scroller.startScroll(sx, sy, x - sx, y - sy, dc);
			invalidate();
			return true;
		}
	}

	public final boolean isAtHome() {
		return getScrollX() == homeX && getScrollY() == homeY;
	}

	@Override
    public final void computeScroll () {
		if (scroller.computeScrollOffset()) {
			updateScroll(scroller.getCurrX(), scroller.getCurrY());
		}
	}

	/**
	 * Jumps to the origin with no animation and no listener callback.
	 */
	public final void resetScroll() {
		targetX = 0;
		targetY = 0;
		scrollTo(0, 0);
	}

	@Override
	protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		int childleft = 0;
		int childtop = 0;
		final View contentView = getChildAt(0);
		switch (direction) {
			case 1: // left
				// With a 600 px content and an 80 px handle, minX is -520. Only the last 80 px of
				// the content sit on screen, and scrolling to -520 brings it fully in.
				minX = -contentView.getMeasuredWidth() + handle.getMeasuredWidth();
				openX = minX;
				childleft = minX;
				break;
			case 3: // right
				// On a 1080 px wide panel the child starts at 1000, and maxX of 520 slides its
				// left edge to 480.
				childleft = getMeasuredWidth() - handle.getMeasuredWidth();
				maxX = contentView.getMeasuredWidth() - handle.getMeasuredWidth();
				openX = maxX;
				break;
			case 2: // top
				minY = -contentView.getMeasuredHeight() + handle.getMeasuredHeight();
				openY = minY;
				childtop = minY;
				break;
			case 4: // bottom
				childtop = getMeasuredHeight() - handle.getMeasuredHeight();
				maxY = contentView.getMeasuredHeight() - handle.getMeasuredHeight();
				openY = maxY;
				break;
		}
		contentView.layout(childleft, childtop, childleft + contentView.getMeasuredWidth(), childtop + contentView.getMeasuredHeight());
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// Takes the full spec sizes whatever the measure mode.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
}
