package com.lorreria.lib.BAGLE.Network;

import android.content.Intent;
import android.view.View;

// Listener for the submit button
final class SubmitClickListener implements View.OnClickListener {
	
	final NewHighScoreActivity owner;
	
	SubmitClickListener(NewHighScoreActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void onClick(View v) {		
        // get the user's name from the text box
        String name = owner.nameInput.getText().toString();
        
        // check to make sure we have a non-empty string before continuing
        if(name == null) {
        	owner.errorText.setText("Please enter a name before submitting!");
        	return;
        }
        if(name.length() == 0) {
        	owner.errorText.setText("Please enter a name before submitting!");
        	return;
        }
        
        // we have a non-empty string - truncate it if needed and 
        // strip out any invalid characters
        // a valid name contains no <, >, ;, ', *, #, or newline
        if(name.length() > 20)
        	name = name.substring(0, 20);
        name = name.replace("<", "");
        name = name.replace(">", "");
        name = name.replace(";", "");
        name = name.replace("'", "");
        name = name.replace("*", "");
        name = name.replace("#", "");
        name = name.replace("\n", "");
        
        // Step 1 - create a scoreSubmitter thread object with all the gathered info
        ScoreSubmitter submitter = new ScoreSubmitter(owner.url, owner.gameName, name, owner.level, owner.score, owner.context);       
        // start the thread; the button stays off from here on, so the score is sent once
        submitter.start();
        v.setEnabled(false);
        // wait for the submitter thread to finish on a thread of its own, so a slow server does not
        // hold up the UI thread
        new Thread() {
            public final void run() {
                boolean threadFlag = true;
                while(threadFlag) {
                	try {
                		// If the wait is interrupted, it is dropped and the viewer opens anyway.
                		submitter.join();
                		threadFlag = false;
                	}
                	catch(Exception e) {
                		e.printStackTrace();
                		break;
                	}
                }
                
                // Step 2 - Bring up the HighScore viewer
                Intent highScoreIntent = new Intent(owner.context, GetHighScoreActivity.class);
                // Built from the base URL with gameName added raw. Base ".../", game "g" and level
                // 2 give ".../high_scores_android_client.php?id=g&level=2".
                String url = new String(owner.url);
                url += "high_scores_android_client.php?id=";
                url += owner.gameName;
                url += "&level=";
                url += owner.level;
                highScoreIntent.putExtra("url", url);
                owner.context.startActivity(highScoreIntent);
                // Closes the entry screen, so going back skips it.
                owner.activity.finish();
            }
        }.start();
	}
}
