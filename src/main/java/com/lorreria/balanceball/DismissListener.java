/*
 * Click handler that closes the PreviewDialog it was built with.
 */
package com.lorreria.balanceball;

import android.view.View;

final class DismissListener implements android.view.View.OnClickListener{
	final PreviewDialog dialog;
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
	DismissListener(PreviewDialog d){
		dialog = d;
	}
}
