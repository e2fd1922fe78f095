// Stand-in for com.google.android.gcm.GCMBroadcastReceiver of the GCM client library (gcm.jar),
// which no Maven registry serves. Receives c2dm RECEIVE/REGISTRATION broadcasts.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		GCMBaseIntentService.runIntentInService(context, intent);
	}
}
