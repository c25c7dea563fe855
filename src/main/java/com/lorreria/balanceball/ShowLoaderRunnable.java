package com.lorreria.balanceball;

final class ShowLoaderRunnable
	implements Runnable
{
	final BalanceBallGameLauncherActivity activity;

	ShowLoaderRunnable(BalanceBallGameLauncherActivity launcherActivity)
	{
		activity = launcherActivity;
	}

	/**
	 * Resumes and refreshes the rectangle ad before making it visible.
	 */
	public final void run()
	{
		activity.rectangleAd.resume();
		activity.rectangleAd.refresh();
		// 0 == View.VISIBLE
		activity.rectangleAd.setVisibility(0);
	}
}
