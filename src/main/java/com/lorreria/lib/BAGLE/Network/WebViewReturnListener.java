/*
 * Closes WebViewActivity when its return button is pressed, through the activity field that
 * onCreate set to the activity itself.
 */
package com.lorreria.lib.BAGLE.Network;

import android.view.View;

// Click listener for the return button
final class WebViewReturnListener implements View.OnClickListener {
	
	final WebViewActivity owner;
	
	WebViewReturnListener(WebViewActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void onClick(View v) {
		owner.activity.finish();
	}
}
