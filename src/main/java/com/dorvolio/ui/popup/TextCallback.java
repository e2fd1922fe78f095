/*
 * Callback interface that receives a single text string.
 */
package com.dorvolio.ui.popup;

public interface TextCallback {
	void onText(String msg);
}
