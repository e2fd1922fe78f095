/*
 * Handles GCM callbacks. Each push message becomes a notification that opens CoThu with the
 * message text, and it also turns the screen on for five seconds. Each registration ID that
 * differs from AppConfig.deviceToken is stored there and in shared preferences. The base
 * constructor gets the same sender ID string that CoThu registers with.
 */
package vn.talribex.cothu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.dorvolio.animation.AppConfig;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Timer;

public class GCMIntentService extends GCMBaseIntentService
{

	public GCMIntentService()
	{
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected final void onMessage(final Context ct, final Intent intent)
	{
		try
		{
			String msg = intent.getStringExtra("message");

			Intent notificationIntent = new Intent(this, CoThu.class);
			notificationIntent.putExtra("message", msg);
			// With request code 0 and FLAG_UPDATE_CURRENT, a later message replaces the extra in
			// the existing PendingIntent, so tapping opens CoThu with the newest text.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon)
					.setWhen(System.currentTimeMillis())
					.setContentTitle(ct.getString(R.string.app_name))
					.setContentText(msg)
					.setContentIntent(pendingIntent)
					.getNotification();
			// Removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// The notification ID is fixed, so a new message replaces the previous notification
			// instead of adding another.
			notificationManager.notify(R.string.app_name, notification);

			// wake the screen and let it go again after 5 seconds
			PowerManager.WakeLock lock = ((PowerManager) ct.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(
							(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP),
							"GCM_PUSH");
			// ACQUIRE_CAUSES_WAKEUP turns the screen on at once rather than only keeping it on.
			lock.acquire();

			Timer timer = new Timer();
			// A new Timer per message; ReleaseLockTask releases this lock 5000 ms later.
			timer.schedule(new ReleaseLockTask(this, lock), 5000);
		} catch (Exception e)
		{
			// Any failure is printed and dropped, so that message shows no notification.
			e.printStackTrace();
		}
	}

	@Override
	protected final void onRegistered(Context context, String registrationId)
	{
		// A new or refreshed ID is kept and saved; the same ID again changes nothing.
		if (!registrationId.equals(AppConfig.deviceToken))
		{
			AppConfig.deviceToken = registrationId;
			// Saved under key registrationid in the private gcmpreference file.
			SharedPreferences.Editor editor = getSharedPreferences("gcmpreference", MODE_PRIVATE).edit();
			editor.putString("registrationid", registrationId);
			editor.commit();
		}
	}
}
