/*
 * Starts the game launcher in animated mode at level 1 when the bound view is clicked, using the
 * activity it was built with as the context.
 */
package com.lorreria.balanceball;

import android.content.Intent;
import android.view.View;

final class AnimatedClickListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	
	AnimatedClickListener(BalanceBallFullActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent animatedIntent = new Intent(activity, BalanceBallGameLauncherActivity.class);
		animatedIntent.putExtra("type", "animated");
		animatedIntent.putExtra("level", 1);
		activity.startActivity(animatedIntent);
	}
}
