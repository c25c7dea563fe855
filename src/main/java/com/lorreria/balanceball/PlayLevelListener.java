package com.lorreria.balanceball;

import android.content.Intent;
import android.view.View;

import com.lorreria.lib.BAGLE.Graphics.TextureCache;

/**
 * Click handler that starts BalanceBallGameLauncherActivity through TextureCache.context, passing
 * the dialog's type and level number as extras, then closes the dialog.
 */
final class PlayLevelListener implements android.view.View.OnClickListener{
	final PreviewDialog dialog;
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(TextureCache.context,BalanceBallGameLauncherActivity.class);
		i.putExtra("type",dialog.type);
		i.putExtra("level",dialog.level);
		TextureCache.context.startActivity(i);
		dialog.dismiss();
	}
	PlayLevelListener(PreviewDialog d){
		dialog = d;
	}
}
