/*
 * Handles a tap on the level-bunch list by filling the level list with a LevelAdapter built from
 * the tapped bunch's level and step, wiring its click listener, and switching the activity's
 * flipper to its sixth child.
 */
package com.lorreria.balanceball;

import android.view.View;
import android.widget.AdapterView;

final class LevelClickListener implements AdapterView.OnItemClickListener{
	final BalanceBallFullActivity activity;
	
	LevelClickListener(BalanceBallFullActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id){
		int level = activity.levelBunchAdapter.levelAt(position);
		int levelStep = activity.levelBunchAdapter.getLevelStep();
		activity.levelListAdapter = new LevelAdapter(activity, level, levelStep);
		activity.levelListView.setAdapter(activity.levelListAdapter);
		activity.levelListView.setOnItemClickListener(activity.levelListClickListener);
		activity.viewFlipper.setDisplayedChild(5);
	}
}
