/*
 * Opens the full version's store listing through an ACTION_VIEW intent; when no installed app can
 * handle the URI, startActivity throws and a message is shown instead.
 */
package com.lorreria.balanceball;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorreria.lib.BAGLE.util.Dialogs;

final class MarketClickListener implements View.OnClickListener {

	final BalanceBallFullActivity activity;
	
	MarketClickListener(BalanceBallFullActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.lorreria.balanceballfull"));
			activity.startActivity(marketIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Dialogs.showMessage(activity, "Unable to launch market!");
		}				
	}
}
