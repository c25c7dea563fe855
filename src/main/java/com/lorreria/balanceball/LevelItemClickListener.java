/*
 * Opens a preview of the clicked level in the current default mode, converting the row position to
 * a level number with the adapter's levelAt.
 */
package com.lorreria.balanceball;

import android.view.View;
import android.widget.AdapterView;

import com.lorreria.lib.BAGLE.Graphics.TextureCache;
import com.lorreria.lib.BAGLE.util.ResourceLoader;

final class LevelItemClickListener implements AdapterView.OnItemClickListener {

	final BalanceBallFullActivity activity;
	
	LevelItemClickListener(BalanceBallFullActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		// Points the shared texture and resource loaders at this activity and its drawable package
		// before the dialog loads anything.
		TextureCache.context = activity;
		ResourceLoader.context = activity;
		TextureCache.resourcePrefix = new String("com.lorreria.balanceball:drawable/");

		PreviewDialog previewDialog = new PreviewDialog(activity,
						BalanceBallFullActivity.defaultMode,
						activity.levelListAdapter.levelAt(position));

		previewDialog.show();
	}
}
