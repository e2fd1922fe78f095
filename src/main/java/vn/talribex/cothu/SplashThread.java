package vn.talribex.cothu;

import com.dorvolio.ui.MainController;

/**
 * Builds the MainController off the UI thread, then hands showing it to the UI thread.
 */
final class SplashThread extends Thread
{
	final CoThu activity;

	SplashThread(CoThu activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		try
		{
			long timeOp = System.currentTimeMillis();
			activity.screen = new MainController();
			// keep the splash up for at least splashDelay ms in total
			Thread.sleep(Math.max(1L, CoThu.splashDelay - (System.currentTimeMillis() - timeOp)));
			activity.showMainScreen();
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
