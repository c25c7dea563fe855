/*
 * Opens the privacy page in WebViewActivity on click. It passes the same Back label, button
 * drawable and url extras as the instructions listener.
 */
package com.lorreria.balanceball;

import android.content.Intent;
import android.view.View;

import com.lorreria.lib.BAGLE.Network.WebViewActivity;

final class PrivacyClickListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	
	PrivacyClickListener(BalanceBallFullActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent infoIntent = new Intent(activity, WebViewActivity.class);
		infoIntent.putExtra("button_message", "Back");
		infoIntent.putExtra("button_image", R.drawable.custom_button);
		infoIntent.putExtra("url", "http://www.game-studio.example/privacy/balanceball/balance_ball_free_privacy.html");
		activity.startActivity(infoIntent);
	}
}
