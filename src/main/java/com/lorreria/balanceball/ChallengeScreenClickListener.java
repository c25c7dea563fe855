/*
 * Switches the activity's view flipper to its third child, index 2, when clicked.
 */
package com.lorreria.balanceball;

import android.view.View;

final class ChallengeScreenClickListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	
	ChallengeScreenClickListener(BalanceBallFullActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void onClick(View v) {
		activity.viewFlipper.setDisplayedChild(2);
	}
}
