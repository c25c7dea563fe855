package com.lorreria.balanceball;

final class DelayedActionRunnable
	implements Runnable
{
	final SettingsPreferenceListener listener;

	DelayedActionRunnable(SettingsPreferenceListener settingsListener)
	{
		listener = settingsListener;
	}

	/**
	 * Runs setupSettings on the activity held by the listener, so it is meant to be posted to run
	 * later.
	 */
	public final void run()
	{
		listener.activity.setupSettings();
	}
}
