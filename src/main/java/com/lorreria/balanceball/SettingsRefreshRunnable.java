package com.lorreria.balanceball;

/**
 * Holds the listener, not the activity, so listener.activity is read only when the runnable runs.
 */
final class SettingsRefreshRunnable
	implements Runnable
{
	final SettingsPreferenceListener listener;

	SettingsRefreshRunnable(SettingsPreferenceListener settingsListener)
	{
		listener = settingsListener;
	}

	/**
	 * Runs setupSettings on the activity held by the listener; it is posted to the UI thread.
	 */
	public final void run()
	{
		listener.activity.setupSettings();
	}
}
