// Stand-in for com.google.android.gcm.GCMRegistrar of the GCM client library (gcm.jar), which no
// Maven registry serves. There is no GCM server: register makes the registration id itself.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * register ignores senderIds and makes the id locally, unlike GCM, which gets ids from Google's
 * service; checkManifest checks no permissions, only the receiver.
 */
public final class GCMRegistrar {
	private GCMRegistrar() {
	}

	/** Throws when the manifest does not declare GCMBroadcastReceiver. */
	public static void checkManifest(Context context) {
		try {
			ActivityInfo[] receivers = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
			if (receivers != null)
				for (ActivityInfo receiver : receivers)
					if (GCMBroadcastReceiver.class.getName().equals(receiver.name))
						return;
		} catch (PackageManager.NameNotFoundException e) {
		}
		throw new IllegalStateException("No receiver " + GCMBroadcastReceiver.class.getName() + " in the manifest");
	}

	/** Makes a registration id and hands it to the app's GCMIntentService.onRegistered. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.INTENT_REGISTRATION);
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID,
				context.getPackageName() + ":" + UUID.randomUUID());
		GCMBaseIntentService.runIntentInService(context, intent);
	}
}
