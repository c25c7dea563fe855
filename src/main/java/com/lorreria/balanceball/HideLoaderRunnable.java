package com.lorreria.balanceball;

final class HideLoaderRunnable
	implements Runnable
{
	final BalanceBallGameLauncherActivity activity;

	HideLoaderRunnable(BalanceBallGameLauncherActivity launcherActivity)
	{
		activity = launcherActivity;
	}

	/**
	 * Pauses the rectangle ad and hides it while keeping its layout space.
	 */
	public final void run()
	{
		activity.rectangleAd.pause();
		// 4 == View.INVISIBLE
		activity.rectangleAd.setVisibility(4);
	}
}
