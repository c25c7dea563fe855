/*
 * Handles the high-score button by opening the library's web view activity on the online
 * high-score page. The "Back" label and the custom button drawable go in as extras, so the web
 * screen's button matches the game's style.
 */
package com.lorreria.balanceball;

import android.content.Intent;
import android.view.View;

import com.lorreria.lib.BAGLE.Network.WebViewActivity;

final class HighScoreClickListener
	implements android.view.View.OnClickListener
{
	final BalanceBallFullActivity activity;

	HighScoreClickListener(BalanceBallFullActivity fullActivity)
	{
		activity = fullActivity;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("button_message", "Back");
		intent.putExtra("button_image", R.drawable.custom_button);
		// The query string names this game's id and asks for two columns, as the "cols" value.
		intent.putExtra("url", "http://www.scores.example/high_score/balanceball/balance_ball_high_score.php?id=balanceball&cols=2");
		activity.startActivity(intent);
	}
}
