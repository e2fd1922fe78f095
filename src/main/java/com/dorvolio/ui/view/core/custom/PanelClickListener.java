/*
 * A click listener that closes its owning SlidingPanel. SlidingPanel sets it on itself while the
 * panel is shown.
 */
package com.dorvolio.ui.view.core.custom;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
	final SlidingPanel panel;

	PanelClickListener(final SlidingPanel owner) {
		this.panel = owner;
	}

	@Override
	public final void onClick(final View v) {
		panel.close();
	}
}
