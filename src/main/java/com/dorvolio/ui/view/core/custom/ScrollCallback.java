/*
 * Notified when a scroll begins and when it has finished.
 */
package com.dorvolio.ui.view.core.custom;

public interface ScrollCallback {

	void onEnd();

	void onStart();

}
