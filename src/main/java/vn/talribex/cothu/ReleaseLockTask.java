package vn.talribex.cothu;

import android.os.PowerManager;

import java.util.TimerTask;

/**
 * Releases the given wake lock once. The service is only stored.
 */
final class ReleaseLockTask extends TimerTask
{

	private final PowerManager.WakeLock lock;
	final GCMIntentService service;

	ReleaseLockTask(GCMIntentService app, PowerManager.WakeLock wakelock)
	{
		service = app;
		lock = wakelock;
	}

	public final void run()
	{
		lock.release();
	}
}
