package com.lorreria.balanceball;

import android.content.Intent;
import android.view.View;

final class ChallengeClickListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	private final int level;
	
	ChallengeClickListener(BalanceBallFullActivity activity, int level) {
		this.activity = activity;		
		this.level = level;
	}
	
	@Override
	public final void onClick(View v) {
		Intent animatedIntent = new Intent(activity, BalanceBallGameLauncherActivity.class);
		animatedIntent.putExtra("type", "challenge");
		animatedIntent.putExtra("level", level);
		// Clears the static flipped flag before launch, so a challenge is never played flipped.
		BallLevel.flipped = false;
		activity.startActivity(animatedIntent);
	}
}
