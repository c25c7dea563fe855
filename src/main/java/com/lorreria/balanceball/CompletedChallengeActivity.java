/*
 * Shows a summary screen after a challenge run. It reads a LevelSnapshot from the launching
 * intent, adds one row per level result, then rows for total falls, the fall penalty, raw time and
 * penalised time, followed by a star image chosen by the snapshot. The penalised total is saved
 * per level index in private preferences when it improves on the stored value, and is handed to a
 * HighScoreChecker. A full wake lock is taken in onResume and released in onStop.
 */
package com.lorreria.balanceball;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreria.lib.BAGLE.Network.HighScoreChecker;

public class CompletedChallengeActivity extends Activity {
	/**
	 * Supplies the per-level results, the star rating and the level index used in the preference
	 * keys and the score check.
	 */
	LevelSnapshot controller;
	WakeLock wakeLock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.completed_challenge_layout);
        
        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Created here but held only between onResume and onStop, so the screen stays bright while
		// the summary is visible.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "BalanceBallActivity");
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.completed_challenge_linear_layout);
		Bundle bundle = getIntent().getExtras();
		controller = (LevelSnapshot)bundle.get("controller");
		
		// Without a snapshot the layout stays as inflated, and nothing is saved or submitted.
		if(controller != null){
  			LevelResult[] results = controller.results;
  			
  			for(int i = 0; i < results.length; i++){  				
  				TextView tv = new TextView(this.getApplicationContext());
  				// The label counts levels from zero.
  				tv.setText("Challenge Level " + i + ": Falls: " + results[i].falls + " Time: " + results[i].elapsed);
  				tv.setTextColor(Color.BLACK);
  				tv.setTextSize(16.f);
  				tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_background));
  				tv.setPadding(20, 0, 20, 0);
	            
  				ll.addView(tv, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
  			}
 
  			// Worked example: falls 1, 0, 2 and times 10.5, 12.0, 8.5 give totalFalls 3 and
  			// totalTime 31.0.
  			int totalFalls = 0;
  			for(int i = 0; i < results.length; i++){
  				totalFalls += results[i].falls;
  			}
  			
  			float totalTime = 0.f;
  			for(int i = 0; i < results.length; i++){
  				totalTime += results[i].elapsed;
  			}
  			
  			TextView tv = new TextView(this.getApplicationContext());
			tv.setText("Total Falls: " + totalFalls);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16.f);
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_background));
			tv.setPadding(20, 0, 20, 0);
            
			ll.addView(tv, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
  			
			// Each fall costs two seconds
			TextView tv2 = new TextView(this.getApplicationContext());
			tv2.setText("Penalty For Falls: " + totalFalls * 2.f + " seconds");
			tv2.setTextColor(Color.BLACK);
			tv2.setTextSize(16.f);
			tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_background));
			tv2.setPadding(20, 0, 20, 0);
            
			ll.addView(tv2, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			TextView tv3 = new TextView(this.getApplicationContext());
			tv3.setText("Total Time: " + totalTime + " seconds");
			tv3.setTextColor(Color.BLACK);
			tv3.setTextSize(16.f);
			tv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_background));
			tv3.setPadding(20, 0, 20, 0);
            
			ll.addView(tv3, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
  			
			// With the example above this is 31.0 + 3 × 2 = 37.0, the figure that is rated, saved
			// and submitted.
			float calculatedTotal = totalTime + totalFalls * 2.f;
			TextView tv4 = new TextView(this.getApplicationContext());
			tv4.setText("Total Time + Penalties: " + calculatedTotal + " seconds");
			tv4.setTextColor(Color.BLACK);
			tv4.setTextSize(16.f);
			tv4.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_background));
			tv4.setPadding(20, 0, 20, 0);
            
			ll.addView(tv4, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			int id = 0;
			
			// The switch reads the rating in half-star steps: 0 is no stars, 3 is one and a half,
			// 6 is three stars.
			switch(controller.starsFor(calculatedTotal)){
				case 0:
					id = R.drawable.no_stars;
					break;
				case 1:
					id = R.drawable.half_star;
					break;
				case 2:
					id = R.drawable.one_star;
					break;
				case 3:
					id = R.drawable.one_half_star;
					break;
				case 4:
					id = R.drawable.two_star;
					break;
				case 5:
					id = R.drawable.two_half_star;
					break;
				case 6:
					id = R.drawable.three_star;
			}
			
			ImageView iv = new ImageView(this.getApplicationContext());
	        iv.setImageDrawable(getResources().getDrawable(id));
			
			tv4.setPadding(20, 0, 20, 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			ll.addView(iv, lp);
			
			SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("challenge_manager", Context.MODE_PRIVATE);
			
			// Keys carry the level index as a suffix, so each challenge level keeps its own best;
			// 0 comes back when nothing is stored.
			float time = sharedPreferences.getFloat("challenge_time" + controller.levelIndex, 0.f);
			
			// Store the result if it beats the saved best or nothing was saved yet
			if(time > calculatedTotal || time == 0.f){
				// A stored best of 40.0 is replaced by 37.0 while a stored 30.0 is kept; the star
				// count is written in the same commit, so both keys describe the same run.
				SharedPreferences.Editor editor = sharedPreferences.edit();
            	editor.putFloat("challenge_time" + controller.levelIndex, calculatedTotal);
            	editor.putInt("challenge_stars" + controller.levelIndex, controller.starsFor(calculatedTotal));
            	editor.commit();
			}
			
			// The checker receives the level index plus one and the penalised total, and starts
			// only after the local save.
			HighScoreChecker highScoreChecker = new HighScoreChecker(this, "http://scores.example/bagl/", "balanceball", controller.levelIndex + 1, calculatedTotal);
        	highScoreChecker.start();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// The isHeld guard keeps a repeated resume from acquiring the lock a second time.
    	if(wakeLock != null){
	        if (!wakeLock.isHeld()){
	            wakeLock.acquire();
	        }
        }
    }
		
	@Override
	protected void onStop() {
		super.onStop();
		
		if(wakeLock != null){
			// Releasing only when held avoids releasing a lock that onResume never acquired.
			if (wakeLock.isHeld()){
				wakeLock.release();
	 	    }
		}
	}
}
