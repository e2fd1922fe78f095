// Stand-in for com.google.analytics.tracking.android.EasyTracker of the Google Analytics v2
// library, which no Maven registry serves. Nothing is sent anywhere; starts and stops are only logged.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class EasyTracker {
	private static EasyTracker tracker;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (tracker == null)
			tracker = new EasyTracker();
		return tracker;
	}

	public void activityStart(Activity activity) {
		Log.d("EasyTracker", "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.d("EasyTracker", "activityStop");
	}
}
