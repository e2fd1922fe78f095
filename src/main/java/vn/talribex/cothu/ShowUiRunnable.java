/*
 * Runnable run on the UI thread that attaches the activity's MainController, and finishes the
 * activity if attaching throws.
 */
package vn.talribex.cothu;

final class ShowUiRunnable
		implements Runnable
{

	final CoThu activity;

	ShowUiRunnable(CoThu activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		try
		{
			activity.screen.attachActivity(activity);
		} catch (Exception exception)
		{
			activity.finish();
			exception.printStackTrace();
		}
	}
}
