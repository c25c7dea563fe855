/*
 * Shows the Hard demo dialog on click. The dialog is given a HardDemoDialogListener, which starts
 * Hard level 1, and the activity's marketDialogListener for the upgrade button.
 */
package com.lorreria.balanceball;

import android.view.View;

import com.lorreria.lib.BAGLE.util.Dialogs;

final class HardDemoClickListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	
	HardDemoClickListener(BalanceBallFullActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Dialogs.showDialog(activity,
				"The free version contains 2 Hard demo levels. To get all 1000 Hard levels, download the full version!",
				"Demo", new HardDemoDialogListener(this), "Get Full Version!",
		        activity.marketDialogListener);
	}
}
