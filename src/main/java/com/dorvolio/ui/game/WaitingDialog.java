/*
 * A modal waiting overlay with timed steps. show opens it and posts two delayed actions: revealing
 * the cancel button after 10 s and dropping the connection after 20 s. Every close goes through
 * dismiss, which hides the optional views and removes all pending actions, so a closed dialog
 * never fires them later. hide decides whether the caller's cancel callback runs.
 */
package com.dorvolio.ui.game;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorvolio.net.Logger;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

public final class WaitingDialog extends PopupPanel {

	TextView cancelButton;
	TextView messageView;
	Handler handler;
	Runnable timeoutRunnable;
	long timeoutAt;
	/**
	 * The time after which TimeoutRunnable disconnects.
	 */
	long timeoutMs = 20000;
	/**
	 * The delay before the cancel button appears.
	 */
	long showDelayMs = 10000;
	Runnable showCancelRunnable;
	Runnable showMessageRunnable;
	Runnable cancelCallback;

	public WaitingDialog() {
		dismissOnTouch = true;
		setLayout(R.layout.waiting_dialog);
		withBackground((Drawable) null);
		setAnimationStyle(R.anim.appear);
		cancelButton = (TextView) findView(R.id.ico_btn_cancel);
		cancelButton.setOnClickListener(new WaitingCancelClickListener(this));
		messageView = (TextView) findView(R.id.ico_loading_msg);
		handler = new Handler();
		showCancelRunnable = new ShowCancelRunnable(this);
		showMessageRunnable = new ShowMessageRunnable(this);
		timeoutRunnable = new TimeoutRunnable(this);
	}

	public final void show(Runnable cancelCallback) {
		this.cancelCallback = cancelCallback;
		Logger.debug("oncancel:" + this.cancelCallback);
		// Back can cancel the wait 10 s after show, which is separate from the 20 s disconnect.
		timeoutAt = BoardState.currentTime() + 10000L;
		super.initPopup();
		handler.postDelayed(showCancelRunnable, showDelayMs);
		handler.postDelayed(timeoutRunnable, timeoutMs);
	}

	public final void showWithMessage(String message, Runnable cancelCallback) {
		// The message is set after show, because dismiss leaves the message view hidden.
		show(cancelCallback);
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}

	public final void hide(boolean fromUser) {
		// A hide call on a dialog that is not showing does nothing, and its callback is not
		// cleared.
		if (isShowing()) {
			dismiss();
			if (cancelCallback != null) {
				Log.d("hide", "OnCancel");
				if (fromUser) {
					Log.d("hide", "OnCancel FromUser");
					cancelCallback.run();
				}
				// The callback is cleared whether or not it ran, so it runs at most once per show.
				cancelCallback = null;
			}
		}
	}

	@Override
	public final void dismiss() {
		// The cancel button and message view are reset, so the next show starts without them.
		cancelButton.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		handler.removeCallbacks(showCancelRunnable);
		handler.removeCallbacks(showMessageRunnable);
		handler.removeCallbacks(timeoutRunnable);
		super.dismiss();
	}

	@Override
	public final boolean onBackPressed() {
		// While showing, back is always consumed. It cancels the wait only after timeoutAt; before
		// that it does nothing.
		boolean result = true;
		long time = BoardState.currentTime();
		if (isShowing()) {
			// past the deadline the wait is cancelled as if by the user
			if (time > timeoutAt) {
				hide(true);
			}
		} else {
			result = false;
		}
		return result;
	}

}
