/*
 * A screen shown inside a full-screen PopupWindow above the controller's root panel. setLayout
 * inflates a layout into a PopupLayout, whose first child becomes the content view. initPopup
 * creates the window once and calls showWindow, which animates the content, shows the window and
 * registers the popup with MainController. dismiss undoes this: it runs the dismiss listener,
 * closes the window, unregisters the popup and hides the keyboard. Both the Back key and outside
 * touches lead to onBackPressed and so to dismiss.
 */
package com.dorvolio.ui;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;

import com.dorvolio.net.Logger;
import com.dorvolio.ui.game.BaseScreen;

import vn.talribex.cothu.R;

public class PopupPanel extends BaseScreen {

	// ============================================================
	// VARIABLES
	// ============================================================
	private BaseScreen clickHandler;
	/**
	 * Created lazily by initPopup and reused for later shows.
	 */
	private PopupWindow popupWindow;
	protected View contentView;
	private Animation showAnimation;
	/**
	 * Set by initPopup and cleared by dismiss, separate from the window's own isShowing.
	 */
	private boolean showing;
	private PopupWindow.OnDismissListener dismissListener;
	/**
	 * Animation resource used when showAnimation is unset; zero or less means showWindow calls
	 * onShown directly.
	 */
	private int animationStyle = R.anim.grow;
	protected boolean dismissOnTouch = false;
	/**
	 * Set only by setLayout, so withGravity and withBackground need setLayout to have run first.
	 */
	private PopupLayout popupLayout;

	// ============================================================
	// BUILD
	// ============================================================
	public PopupPanel() {
	}

	public PopupPanel(int layoutId) {
		setLayout(layoutId);
	}

	public final PopupPanel withGravity(int gravity) {
		popupLayout.setGravity(gravity);
		return this;
	}

	public final PopupPanel withBackground(Drawable drawable) {
		popupLayout.setBackgroundDrawable(drawable);
		return this;
	}

	/**
	 * The casts rely on the content's parent being a RelativeLayout, whose layout params extend
	 * MarginLayoutParams.
	 */
	public final void setMargins(int left, int top) {
		((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).leftMargin = left;
		((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).topMargin = top;
	}

	public final void setDismissListener(PopupWindow.OnDismissListener listener) {
		dismissListener = listener;
	}

	public final void setClickHandler(BaseScreen handler) {
		clickHandler = handler;
	}

	public final boolean isShowing() {
		return showing;
	}

	public final PopupPanel withDismissOnTouch() {
		dismissOnTouch = true;
		return this;
	}

	public final void setAnimationStyle(int resId) {
		animationStyle = resId;
	}

	public void initPopup() {
		showing = true;
		if (popupWindow == null) {
			// The true argument makes the window focusable, so it can take key events such as
			// Back.
			popupWindow = new PopupWindow(getRootView(),
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setTouchable(true);
		}
		showWindow();
	}

	@Override
	public final void setLayout(int layout) {
		// Inflating with a non-null root attaches the layout's views to that new PopupLayout and
		// returns the root itself, which is why the cast holds.
		popupLayout = (PopupLayout) getActivity().getLayoutInflater().inflate(
				layout, new PopupLayout(this, getActivity()));

		// The layout's top-level view becomes both the animated content and the bounds used by
		// PopupTouchListener for outside touches.
		contentView = popupLayout.getChildAt(0);

		// Focus lets the PopupLayout receive the Back key through dispatchKeyEvent.
		popupLayout.setFocusable(true);
		popupLayout.setFocusableInTouchMode(true);
		popupLayout.setGravity(Gravity.CENTER);
		setRootView(popupLayout);
		popupLayout.setOnTouchListener(new PopupTouchListener(this));
	}

	/**
	 * Does nothing while the window is already up. The animation listeners call onShown when the
	 * show ends; with no animation it is called right away.
	 */
	public final void showWindow() {
		if (!popupWindow.isShowing()) {
			onBeforeShow();
			// A showAnimation that has been set takes priority over animationStyle.
			if (showAnimation != null) {
				contentView.startAnimation(showAnimation);
				showAnimation
						.setAnimationListener(new ShowAnimationListener(this));
			} else if (animationStyle > 0) {
				Animation initialShow = AnimationUtils.loadAnimation(
						getActivity(), animationStyle);
				initialShow.setInterpolator(new DecelerateInterpolator());
				contentView.startAnimation(initialShow);
				initialShow.setAnimationListener(new ShowAnimationListener(this));
			} else {
				onShown();
			}
			// Anchored at 0,0 over the controller's root panel with no gravity; together with
			// MATCH_PARENT sizing, the window covers the screen.
			popupWindow.showAtLocation(
					MainController.instance.getRootPanel(), Gravity.NO_GRAVITY,
					0, 0);
			// Paired with removePopup in dismiss.
			MainController.instance.addPopup(this);
		}
	}

	public void onBeforeShow() {
	};

	/**
	 * The listener runs before the window closes. If initPopup never ran, popupWindow is null and
	 * the close step is skipped. SendMessageClickListener clears the listener first so that it
	 * does not run.
	 */
	public void dismiss() {
		showing = false;
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		MainController.instance.removePopup(this);
		MainController.instance.hideKeyboard(null);
	}

	@Override
	public boolean onBackPressed() {
		dismiss();
		return true;
	}

	@Override
	public final boolean canClose() {
		return false;
	}

	@Override
	public void onClick(View view) {
		Logger.debug("Clicked:" + (clickHandler == null));
		// With a handler set, clicks go to it with this popup as the source; otherwise
		// BaseScreen's own click handling runs.
		if (clickHandler != null) {
			clickHandler.handleClick(view, this);
		} else {
			super.onClick(view);
		}
	}
}
