package vn.talribex.cothu;

final class ShowUiRunnable
		implements Runnable
{

	final CoThu activity;

	ShowUiRunnable(CoThu thu)
	{
		activity = thu;
	}

	public final void run()
	{
		try
		{
			// Runs on the UI thread. If showing fails, the activity closes rather than staying on
			// the splash.
			activity.screen.attachActivity(activity);
		} catch (Exception exception)
		{
			activity.finish();
			exception.printStackTrace();
		}
	}
}
