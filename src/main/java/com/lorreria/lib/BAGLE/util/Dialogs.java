/*
 * Posts alert dialogs to the activity's UI thread through runOnUiThread, so any thread may ask for
 * one; showMessage gives a single OK button and showDialog adds a negative one.
 */
package com.lorreria.lib.BAGLE.util;

import android.app.Activity;
import android.content.DialogInterface;

public final class Dialogs {
	public static final void showMessage(final Activity activity, final String message) {
		activity.runOnUiThread( new MessageRunnable(activity, message) );
	}
	
	public static final void showDialog(final Activity activity, final String message,
			final String title,
			final DialogInterface.OnClickListener yes, final String no,
			final DialogInterface.OnClickListener noCallback) {
		activity.runOnUiThread( new DialogRunnable(activity, message, yes, title, no, noCallback) );
	}
}
