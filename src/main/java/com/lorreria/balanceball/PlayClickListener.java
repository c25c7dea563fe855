/*
 * Moves the view flipper to child 1 using the activity's slide-in and slide-out animations.
 */
package com.lorreria.balanceball;

import android.view.View;

final class PlayClickListener
	implements android.view.View.OnClickListener
{
	final BalanceBallFullActivity activity;

	PlayClickListener(BalanceBallFullActivity fullActivity)
	{
		activity = fullActivity;
	}

	public final void onClick(View view)
	{
		// The switch only happens while the flipper is not auto-flipping, so a running flip
		// sequence is left alone.
		if (!activity.viewFlipper.isFlipping())
		{
			activity.viewFlipper.stopFlipping();
			activity.viewFlipper.setInAnimation(activity.slideInAnim);
			activity.viewFlipper.setOutAnimation(activity.slideOutAnim);
			activity.viewFlipper.setDisplayedChild(1);
		}
	}
}
