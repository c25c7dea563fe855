/*
 * On any shared preference change, whatever the key, hands a SettingsRefreshRunnable to
 * runOnUiThread, which runs it at once on the UI thread or queues it there.
 */
package com.lorreria.balanceball;

import android.content.SharedPreferences;

final class SettingsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final BalanceBallFullActivity activity;
	
	SettingsPreferenceListener(BalanceBallFullActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		activity.runOnUiThread(new SettingsRefreshRunnable(this));
	}	
}
