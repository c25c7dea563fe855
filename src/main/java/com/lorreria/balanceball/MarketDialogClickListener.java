/*
 * Handles a dialog button by opening the store's details page for the full version of the game.
 * Any button calls the same code, since which is not checked.
 */
package com.lorreria.balanceball;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorreria.lib.BAGLE.util.Dialogs;

final class MarketDialogClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final BalanceBallFullActivity activity;

	MarketDialogClickListener(BalanceBallFullActivity fullActivity)
	{
		activity = fullActivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		try
		{
			// If no installed app handles the market URI, startActivity throws. The catch logs
			// that and tells the user the store could not be opened.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorreria.balanceballfull"));
			activity.startActivity(intent);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			Dialogs.showMessage(activity, "Unable to launch market!");
		}
	}
}
