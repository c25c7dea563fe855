/*
 * Calls setupChallengeItems on the activity of the LevelPreferenceListener that created it, which
 * posts it to the UI thread.
 */
package com.lorreria.balanceball;

final class PreferenceRefreshRunnable implements Runnable {

	final LevelPreferenceListener owner;
	
	PreferenceRefreshRunnable(LevelPreferenceListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.activity.setupChallengeItems();
	}	
}
