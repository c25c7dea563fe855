/*
 * Builds and shows a two-button AlertDialog from the values captured by its constructor;
 * Dialogs.showDialog posts it to the UI thread.
 */
package com.lorreria.lib.BAGLE.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogRunnable implements Runnable {
	DialogRunnable(final Activity activity, final String message,
			final DialogInterface.OnClickListener yes, final String title,
			final String no, final DialogInterface.OnClickListener noCallback) {
		this.activity = activity;
		this.message = message;
		this.positive = yes;
		this.title = title;
		this.negative = no;
		this.noCallback = noCallback;
	}
	
	@Override
	public final void run() {
		// The positive button is always labelled OK and uses the yes listener, while the negative
		// button takes its label from the no text and its listener from noCallback.
		new AlertDialog.Builder(this.activity).setMessage(message).setPositiveButton("OK",
                positive).setTitle(title).setNegativeButton(negative,
                noCallback).create().show();
	}

	private final Activity activity;
	private final String message;
	private final DialogInterface.OnClickListener positive;
	private final DialogInterface.OnClickListener noCallback;
	private final String title;
	private final String negative;
}
