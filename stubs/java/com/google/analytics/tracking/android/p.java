// Stand-in for com.google.analytics.tracking.android.p (Google Analytics v2 EasyTracker, obfuscated:
// a(Context) = getInstance, a(Activity) = activityStart, a() = activityStop), which no Maven
// registry serves. Nothing is sent anywhere; starts and stops are only logged.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class p {
	private static p tracker;

	private p() {
	}

	public static synchronized p a(Context context) {
		if (tracker == null)
			tracker = new p();
		return tracker;
	}

	public void a(Activity activity) {
		Log.d("EasyTracker", "activityStart " + activity.getClass().getName());
	}

	public void a() {
		Log.d("EasyTracker", "activityStop");
	}
}
