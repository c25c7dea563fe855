/*
 * Starts the game launcher in free mode at level 1, passing the mode in the type extra and the
 * level number in the level extra.
 */
package com.lorreria.balanceball;

import android.content.Intent;
import android.view.View;

final class FreeLevelClickListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	
	FreeLevelClickListener(BalanceBallFullActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent freeIntent = new Intent(activity, BalanceBallGameLauncherActivity.class);
		freeIntent.putExtra("type", "free");
		freeIntent.putExtra("level", 1);
		activity.startActivity(freeIntent);
	}
}
