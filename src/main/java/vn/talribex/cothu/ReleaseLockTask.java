/*
 * TimerTask that releases the wake lock it was given when the timer fires; run does not use the
 * stored service.
 */
package vn.talribex.cothu;

import android.os.PowerManager;

import java.util.TimerTask;

final class ReleaseLockTask extends TimerTask
{

	private final PowerManager.WakeLock lock;
	final GCMIntentService service;

	ReleaseLockTask(GCMIntentService service, PowerManager.WakeLock lock)
	{
		this.service = service;
		this.lock = lock;
	}

	public final void run()
	{
		lock.release();
	}
}
