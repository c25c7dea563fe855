/*
 * Brings the rectangle ad back by resuming it, asking for fresh content and then making it visible
 * again.
 */
package com.lorreria.balanceball;

import android.view.View;

final class ShowRectangleAdRunnable
	implements Runnable
{
	final BalanceBallGameLauncherActivity activity;

	ShowRectangleAdRunnable(BalanceBallGameLauncherActivity launcherActivity)
	{
		activity = launcherActivity;
	}

	public final void run()
	{
		activity.rectangleAd.resume();
		activity.rectangleAd.refresh();
		activity.rectangleAd.setVisibility(View.VISIBLE);
	}
}
