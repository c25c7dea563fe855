/*
 * On any shared preference change, whatever the key, rebuilds the activity's challenge items on
 * the UI thread through a PreferenceRefreshRunnable.
 */
package com.lorreria.balanceball;

import android.content.SharedPreferences;

final class LevelPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final BalanceBallFullActivity activity;
	
	LevelPreferenceListener(BalanceBallFullActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		activity.runOnUiThread(new PreferenceRefreshRunnable(this));
	}
}
