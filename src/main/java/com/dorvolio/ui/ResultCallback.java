/*
 * Callback taking a request code, a result code and an untyped data object.
 */
package com.dorvolio.ui;

public interface ResultCallback {

	void onResult(int requestCode, int resultCode, Object data);
	
}
