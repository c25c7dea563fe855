/*
 * Closes InstructionActivity when its return button is pressed, through the activity field that
 * onCreate set to the activity itself.
 */
package com.lorreria.lib.BAGLE.Network;

import android.view.View;

// Click listener for the return button
final class InstructionReturnListener implements View.OnClickListener {
	
	final InstructionActivity owner;
	
	InstructionReturnListener(InstructionActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void onClick(View v) {
		owner.activity.finish();
	}
}
