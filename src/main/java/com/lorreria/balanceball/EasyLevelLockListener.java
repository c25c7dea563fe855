/*
 * On click, tells the user the Easy levels need the full version and offers an upgrade button
 * handled by the activity's marketDialogListener; no level starts.
 */
package com.lorreria.balanceball;

import android.view.View;

import com.lorreria.lib.BAGLE.util.Dialogs;

final class EasyLevelLockListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	
	EasyLevelLockListener(BalanceBallFullActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void onClick(View v) {
		Dialogs.showDialog(activity, "The 1000 Easy levels are only available in the full version!",
				"Not Available", null, "Get Full Version!",
		        activity.marketDialogListener);
	}
}
