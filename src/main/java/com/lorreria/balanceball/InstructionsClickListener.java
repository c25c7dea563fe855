/*
 * Opens the instructions page in WebViewActivity on click. The back button's label and drawable
 * and the page address travel as the button_message, button_image and url extras.
 */
package com.lorreria.balanceball;

import android.content.Intent;
import android.view.View;

import com.lorreria.lib.BAGLE.Network.WebViewActivity;

final class InstructionsClickListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	
	InstructionsClickListener(BalanceBallFullActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void onClick(View v) {
		Intent infoIntent = new Intent(activity, WebViewActivity.class);
		infoIntent.putExtra("button_message", "Back");
		infoIntent.putExtra("button_image", R.drawable.custom_button);
		infoIntent.putExtra("url", "http://www.game-studio.example/instructions/balanceball/balance_ball_instructions.html");
		activity.startActivity(infoIntent);
	}
}
