/*
 * Lets the player put a name to a score that HighScoreChecker found good enough. onCreate reads
 * the score, level, game name and base url from the intent extras. It then lays out a
 * congratulation, a name box, a submit button and an empty error line in a scrolling column.
 * SubmitClickListener reads nameInput, url, gameName, level, score and context from here and
 * writes to errorText. A full wake lock keeps the screen on from onResume until onStop.
 */
package com.lorreria.lib.BAGLE.Network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class NewHighScoreActivity extends Activity {
	
	LinearLayout layout;
	ScrollView scrollView;
	LinearLayout.LayoutParams layoutParams;
	TextView congratsText;
	TextView infoText;
	TextView errorText;
	EditText nameInput;
	Button submitButton;
	Activity activity;
	Context context;
	String url;
	String gameName;
	int level;
	float score;
    PowerManager.WakeLock wakeLock;
	
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        System.out.println("New High Score Activity Launched");
        
        activity = this;
        context = this;
        
        PowerManager powerMgr = (PowerManager)getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard light on at full brightness; the lock is
        // only created here and is taken in onResume.
        wakeLock = powerMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, "BalanceBallActivity");
        
        // Get the info saved in the bundle from the intent
        Intent passedIntent = getIntent();
        Bundle dataBundle = passedIntent.getExtras();
        
        // These keys and types must match what HighScoreChecker puts: a float score and an int
        // level. getFloat and getInt give 0 for a missing key.
        url = dataBundle.getString("url");
        gameName = dataBundle.getString("game_name");
        level = dataBundle.getInt("level");
        score = dataBundle.getFloat("score");       
        
        scrollView = new ScrollView(this);
        setContentView(scrollView);
        
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(layout);
        
        congratsText = new TextView(this);
        // The float prints with its decimal part, so a score of 250 shows as 250.0.
        congratsText.setText("Congratulations! " + score + " is a new high score!\n");
        congratsText.setTextSize(30);
        
        infoText = new TextView(this);
        infoText.setText("Please enter your name to submit the new high score!");
        infoText.setTextSize(20);
        
        layout.addView(congratsText, layoutParams);
        layout.addView(infoText, layoutParams);
        
        nameInput = new EditText(this);
        layout.addView(nameInput, layoutParams);
        
        submitButton = new Button(this);
        submitButton.setText("Submit");
        submitButton.setOnClickListener(new SubmitClickListener(this));
        layout.addView(submitButton, layoutParams);
                
        // Starts blank; the submit listener sets its text when the name is empty.
        errorText = new TextView(this);
        errorText.setTextSize(30);
        layout.addView(errorText, layoutParams);
    }

    // Acquire the Wakelock while shown, release it when stopped
    protected void onResume () {
        super.onResume();
    	// A resume without a stop between, as under a dialog, must not take the lock twice
    	if(wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();
    }
    protected void onStop () {
        super.onStop();
    	if(wakeLock != null)
            wakeLock.release();
    }
}
