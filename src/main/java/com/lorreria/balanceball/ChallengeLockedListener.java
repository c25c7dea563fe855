/*
 * Shows the full-version-only dialog for a locked challenge, with the upgrade button handled by
 * the activity's marketDialogListener.
 */
package com.lorreria.balanceball;

import android.view.View;

import com.lorreria.lib.BAGLE.util.Dialogs;

final class ChallengeLockedListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	private final int level;
	
	ChallengeLockedListener(BalanceBallFullActivity activity, int level) {
		this.activity = activity;		
		this.level = level;
	}
	
	@Override
	public final void onClick(View v) {
		// The message adds 1 to level, so level 0 reads Challenge 1.
		Dialogs.showDialog(activity, "Challenge " + (level + 1) + " is only available in the full version!",
				"Not Available", null, "Get Full Version!",
		        activity.marketDialogListener);
	}
}
