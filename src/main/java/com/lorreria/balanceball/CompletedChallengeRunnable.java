/*
 * Opens the challenge-completed screen and passes the level snapshot under the "controller" extra.
 * It then finishes the launcher activity, so Back does not return to it.
 */
package com.lorreria.balanceball;

import android.content.Intent;

final class CompletedChallengeRunnable
	implements Runnable
{
	final BalanceBallGameLauncherActivity activity;
	private final LevelSnapshot controller;

	CompletedChallengeRunnable(BalanceBallGameLauncherActivity launcherActivity, LevelSnapshot levelSnapshot)
	{
		activity = launcherActivity;
		controller = levelSnapshot;
	}

	public final void run()
	{
		Intent intent = new Intent(activity, CompletedChallengeActivity.class);
		intent.putExtra("controller", controller);
		activity.startActivity(intent);
		activity.finish();
	}
}
