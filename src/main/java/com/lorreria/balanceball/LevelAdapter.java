/*
 * Supplies a list of prebuilt text rows, one per level or level range, and maps a clicked row back
 * to its level number. Rows are built once in the constructor from the static defaultMode, and
 * getView and getItem return those same views.
 */
package com.lorreria.balanceball;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class LevelAdapter extends BaseAdapter {

	private Context context;
	private List items = new ArrayList();
	int levelStep = 1;
	int firstLevel;
	int levelCount;

	public LevelAdapter(Context context, int firstLevel, int levelCount) {
		this.context = context;

		this.firstLevel = firstLevel;
		this.levelCount = levelCount;

		buildItems();
	}

	private void buildItems() {
		for (int n = firstLevel; n < firstLevel + levelCount; ++n) {
			TextView tv = new TextView(context);
			String mode = null;
			
			if (BalanceBallFullActivity.defaultMode.equals("free")) {
				mode = "Free Level ";
			} else if (BalanceBallFullActivity.defaultMode.equals("easy")) {
				mode = "Easy Level ";
			} else if (BalanceBallFullActivity.defaultMode.equals("hard")) {
				mode = "Hard Level ";
			}

			String buttonTitle;

			// With a levelStep above 1, one row covers levelStep levels and n jumps to the range
			// end: firstLevel 1 and step 10 give the rows 1 - 10, then 11 - 20.
			if (levelStep == 1) {
				buttonTitle = mode + n;
			} else {
				// One item covers a range of levels
				String rangeStart = n + " - ";
				n += levelStep - 1;
				buttonTitle = mode + rangeStart + n;
			}

			tv.setText(buttonTitle);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(20);
			tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_background));
			items.add(tv);
		}
	}
	
	public final int getLevelStep() {
		return levelStep;
	}

	/**
	 * Maps a row index to the first level of that row: with firstLevel 1, step 1 maps position 4
	 * to level 5, and step 10 maps position 2 to level 21.
	 */
	public final int levelAt(int n) {
		return (levelStep * n) + firstLevel;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		TextView v = (TextView)this.items.get(position);
		v.setTextSize(20);
		return v;
	}

	@Override
	public final long getItemId(int position) {
		return ((TextView)this.items.get(position)).getId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView)items.get(position);
		v.setTextSize(20);
		return v;
	}
}
