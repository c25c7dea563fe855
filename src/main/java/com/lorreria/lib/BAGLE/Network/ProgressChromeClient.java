/*
 * Mirrors a WebView's load progress on the host window's progress bars and on WebViewActivity's
 * loading dialog, hiding the bars and dismissing the dialog once progress reaches 100.
 */
package com.lorreria.lib.BAGLE.Network;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	
	final WebViewActivity owner;
	private final Activity hostActivity;
	
	ProgressChromeClient(WebViewActivity activity, Activity theActivity) {
		owner = activity;
		hostActivity = theActivity;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// WebView reports 0 to 100 but the window bar runs from 0 to 10000, so 45 becomes 4500.
		hostActivity.setProgress(newProgress * 100);
		if(newProgress < 100) {
			owner.loadingDialog.setProgress(newProgress);
			hostActivity.setProgressBarVisibility(true);
			hostActivity.setProgressBarIndeterminateVisibility(true);
		}
		else {
			hostActivity.setProgressBarVisibility(false);
			hostActivity.setProgressBarIndeterminateVisibility(false);
			owner.loadingDialog.dismiss();
		}
	}
}
