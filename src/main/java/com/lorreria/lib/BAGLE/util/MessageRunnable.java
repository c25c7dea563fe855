/*
 * Shows an AlertDialog with the message and one OK button; its null listener means pressing it
 * just dismisses the dialog.
 */
package com.lorreria.lib.BAGLE.util;

import android.app.Activity;
import android.app.AlertDialog;

final class MessageRunnable implements Runnable {
	MessageRunnable(final Activity activity, final String message) {
		this.activity =activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
		new AlertDialog.Builder( this.activity ).setMessage(message).setPositiveButton("OK", null).create().show();
	}

	private final Activity activity;
	private final String message;
}
