/*
 * Names a screen class and carries keyed values for it in a Hashtable. putValue returns this so
 * calls can chain, and getValue casts to the requested type.
 */
package com.dorvolio.ui;

import com.dorvolio.ui.game.BaseScreen;

import java.util.Hashtable;

public final class ScreenArgs {
	
    Class<? extends BaseScreen> screenClass;
    Hashtable<String, Object> values = new Hashtable<String, Object>();

	public ScreenArgs(Class<? extends BaseScreen> screenClass) {
		this.screenClass = screenClass;
	}

	public final ScreenArgs putValue(String key, Object value) {
		values.put(key, value);
		return this;
	}
	
	public final <T> T getValue(String key, Class<T> type) {
		// A missing key returns null; a value of another type throws ClassCastException.
		return type.cast(values.get(key));
	}
	
	@Override
    public final String toString() {
		String result = "";
		for (String key : values.keySet()) {
			// Pairs are joined with no separator between them, in the Hashtable's key order.
			result += key + ">" + values.get(key);
		}
		return result;
	}
}
