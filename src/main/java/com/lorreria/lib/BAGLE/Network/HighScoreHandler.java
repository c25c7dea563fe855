/*
 * Runs on the UI thread when GetHighScoreActivity's fetcher reports, and turns the fetched lines
 * into rows. It shows the activity's scroll view and adds one text row per non-blank line, styled
 * by the line's first character. When getLines gives null it sets an error header instead, and in
 * every case it dismisses the loading dialog.
 */
package com.lorreria.lib.BAGLE.Network;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

// tells the activity to update the text display when the HighScoreFetcher is finished
final class HighScoreHandler extends Handler {
	
	final GetHighScoreActivity owner;
	
	HighScoreHandler(GetHighScoreActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The scroll view is first shown here, so until the fetch ends only the progress dialog
		// shows over an empty window.
		owner.setContentView(owner.scrollView);
		
		String lines[] = owner.fetcher.getLines();

		String lineText = new String();
		if(lines != null) {
			for(int i = 0; i < lines.length; i++) {
				lineText = lines[i].trim();
				// A blank line has no first character to tell its kind, so it is left out.
				if(lineText.length() == 0)
					continue;
				if(lineText.charAt(0) == 'L') {
					TextView t = new TextView(owner);
					t.setTextSize(30);
					t.setTextColor(Color.WHITE);
					t.setText(lineText);
					owner.scoreLayout.addView(t, owner.rowParams);
				} 
				else if(lineText.charAt(0) == '1') {
					TextView t = new TextView(owner);
					t.setTextSize(30);
					t.setTextColor(Color.rgb(255, 215, 0));
					t.setText(lineText);
					owner.scoreLayout.addView(t, owner.rowParams);
				}
				else if(lineText.charAt(0) == '2') {
					TextView t = new TextView(owner);
					t.setTextSize(30);
					t.setTextColor(Color.rgb(220, 220, 220));
					t.setText(lineText);
					owner.scoreLayout.addView(t, owner.rowParams);
				}
				else if(lineText.charAt(0) == '3') {
					TextView t = new TextView(owner);
					t.setTextSize(30);
					t.setTextColor(Color.rgb(184, 134, 11));
					t.setText(lineText);
					owner.scoreLayout.addView(t, owner.rowParams);
				}
				else {
					TextView t = new TextView(owner);
					t.setTextSize(30);
					t.setText(lineText);
					owner.scoreLayout.addView(t, owner.rowParams);
				}
			}
		}
		else {
			owner.headerView.setText("Error retrieving data from server!");
		}
		owner.loadingDialog.dismiss();
	}
}
