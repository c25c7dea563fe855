/*
 * Starts the game launcher in hard mode at level 1 through the owning click listener's activity,
 * without checking which dialog button index it receives.
 */
package com.lorreria.balanceball;

import android.content.DialogInterface;
import android.content.Intent;

final class HardDemoDialogListener implements DialogInterface.OnClickListener {

	final HardDemoClickListener owner;
	
	HardDemoDialogListener(HardDemoClickListener owner) {
		this.owner = owner;		
	}
	
	@Override
	public final void onClick(DialogInterface d, int which) {
		// Play Hard 1
		Intent hardIntent = new Intent(owner.activity, BalanceBallGameLauncherActivity.class);
		hardIntent.putExtra("type", "hard");
		hardIntent.putExtra("level", 1);
		owner.activity.startActivity(hardIntent);
	}
}
