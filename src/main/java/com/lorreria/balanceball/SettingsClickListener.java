/*
 * Jumps the view flipper to child 3 with whatever in and out animations were last set on it.
 */
package com.lorreria.balanceball;

import android.view.View;

final class SettingsClickListener
	implements android.view.View.OnClickListener
{
	final BalanceBallFullActivity activity;

	SettingsClickListener(BalanceBallFullActivity fullActivity)
	{
		activity = fullActivity;
	}

	public final void onClick(View view)
	{
		activity.viewFlipper.setDisplayedChild(3);
	}
}
