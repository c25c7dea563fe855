/*
 * Shows the level-group screen: a click hooks the group list's item listener to the activity's
 * shared one, then flips to child 4.
 */
package com.lorreria.balanceball;

import android.view.View;

/**
 * Opens the list of level groups.
 */
final class LogoClickListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	
	LogoClickListener(BalanceBallFullActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.levelBunchView.setOnItemClickListener(activity.levelBunchClickListener);
		activity.viewFlipper.setDisplayedChild(4);
	}
}
