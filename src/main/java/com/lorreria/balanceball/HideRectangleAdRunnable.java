/*
 * Pauses the rectangle ad and hides it. INVISIBLE keeps the ad's layout space, unlike GONE.
 */
package com.lorreria.balanceball;

import android.view.View;

final class HideRectangleAdRunnable
	implements Runnable
{
	final BalanceBallGameLauncherActivity activity;

	HideRectangleAdRunnable(BalanceBallGameLauncherActivity launcherActivity)
	{
		activity = launcherActivity;
	}

	public final void run()
	{
		activity.rectangleAd.pause();
		activity.rectangleAd.setVisibility(View.INVISIBLE);
	}
}
