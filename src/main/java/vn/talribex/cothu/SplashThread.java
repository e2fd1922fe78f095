package vn.talribex.cothu;

import com.dorvolio.ui.GameScreen;

/**
 * Builds the GameScreen off the UI thread, then hands showing it to the UI thread.
 */
final class SplashThread extends Thread
{
	final CoThu activity;

	SplashThread(CoThu thu)
	{
		activity = thu;
	}

	public final void run()
	{
		try
		{
			long timeOp = System.currentTimeMillis();
			activity.screen = new GameScreen();
			// keep the splash up for at least splashDelay ms in total
			Thread.sleep(Math.max(1L, CoThu.splashDelay - (System.currentTimeMillis() - timeOp)));
			activity.showMainScreen();
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
