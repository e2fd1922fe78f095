// Stand-in for com.google.android.gcm.GCMBaseIntentService of the GCM client library (gcm.jar),
// which no Maven registry serves. Hands registration and push intents to the app's service.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class GCMBaseIntentService extends IntentService {
	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + Arrays.toString(senderIds));
	}

	/** A push arrived; its data are the intent's extras (e.g. "message"). */
	protected abstract void onMessage(Context context, Intent intent);

	/** The device got its registration id. */
	protected abstract void onRegistered(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (INTENT_REGISTRATION.equals(action)) {
			String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			// A registration intent without an id is dropped in this stub, while the GCM library
			// passes its error or unregistration to onError or onUnregistered.
			if (registrationId != null)
				onRegistered(getApplicationContext(), registrationId);
		} else if (INTENT_RECEIVE.equals(action)) {
			onMessage(getApplicationContext(), intent);
		}
	}

	/** Starts the app's service, which the library names <package>.GCMIntentService. */
	static void runIntentInService(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
