/*
 * Callbacks that SlidingPanel.updateScroll fires when an animated move reaches its target.
 */
package com.dorvolio.ui.view.core.custom;

public interface PanelStateListener {

	void onPanelShown();
	void onPanelHidden();

}
