/*
 * Mirrors the sensitivity seek bar's value in its label and keeps that value at least 1.
 */
package com.lorreria.balanceball;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final BalanceBallFullActivity activity;
	
	ProgressSeekListener(BalanceBallFullActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A drag to 0 is pushed back to 1 on the bar, so the label reads 1 with its leading space.
		if (progress <= 0) {
			activity.sensitivitySeekBar.setProgress(1);
			progress = 1;
		}

		activity.sensitivityLabel.setText(new String(" " + progress));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
