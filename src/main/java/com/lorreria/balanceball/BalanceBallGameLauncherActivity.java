/*
 * Runs the game screen. It reads the mode from the "type" intent extra and picks a starting level
 * from the level_info preferences for free and animated play, or from the "level" extra for other
 * modes, then hands both to the BalanceBallView. That view calls back into the ad and
 * challenge-result methods here. A full wake lock is held from onResume until onPause or onStop.
 * Pausing saves the free or animated level and finishes the activity, so a game is never resumed
 * from the background.
 */
package com.lorreria.balanceball;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class BalanceBallGameLauncherActivity extends Activity
{
	PowerManager.WakeLock wakeLock;
	BalanceBallView gameView;
	SharedPreferences levelPrefs;
	TextView levelText;
	int level = 1;
	String gameType;
	MobclixMMABannerXLAdView bannerAd;
	MobclixIABRectangleMAdView rectangleAd = null;
	Activity activity;
	
	public final void showRectangleAd()
	{
		// UI work is posted through runOnUiThread so these methods can be called off the UI
		// thread; the GONE check skips posting when the ad is already showing.
		if (rectangleAd != null && rectangleAd.getVisibility() == View.GONE)
		{
			runOnUiThread(new ShowRectangleAdRunnable(this));
		}
	}

	public final void showChallengeResult(LevelSet level)
	{
		// The snapshot is taken on the calling thread, before the result runnable is posted.
		LevelSnapshot snapshot = level.snapshot();
		
		runOnUiThread(new CompletedChallengeRunnable(this, snapshot));
	}
	
	public final void hideRectangleAd()
	{
		if (rectangleAd != null)
		{
			runOnUiThread(new HideRectangleAdRunnable(this));
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		activity = this;
		
        /* Fullscreen the window */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.simple_game);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is only created here; onResume acquires it, and onPause and onStop release it.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "BalanceBallActivity");
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		gameView = (BalanceBallView)findViewById(R.id.bball);
		levelText = (TextView)findViewById(R.id.text);
		levelText.setTextColor(Color.RED);
		levelText.setTextSize(28);
		
		// Determine how the level loads
		gameType = getIntent().getExtras().getString("type");
		levelPrefs = getSharedPreferences("level_info", Context.MODE_PRIVATE);
		
		// Free and animated play resume from the last saved level, defaulting to 1. Other modes
		// take the "level" extra, and any exception in this block, such as from a missing type,
		// falls back to level 1.
		try
		{			
			if (gameType.equals("animated"))
			{
				level = levelPrefs.getInt("animated_level", 1);
			}
			else if (gameType.equals("free"))
			{
				level = levelPrefs.getInt("free_level", 1);
			}
			else
			{
				try
				{
					level = getIntent().getExtras().getInt("level");
				}
				catch (Exception e)
				{
					level = 1;
				}
			}
		}
		catch (Exception e)
		{
			level = 1;
		}

        // The vibrator is handed to Ball through a static field before the level loads.
        Ball.vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        
        // Connect activity to view
        gameView.setLauncher(this);
        // setLauncher must come before loadLevel, because a win inside the view calls back into
        // this activity.
        gameView.loadLevel(gameType, level);
        
        bannerAd = (MobclixMMABannerXLAdView)findViewById(R.id.ad);
        bannerAd.setVisibility(View.VISIBLE);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);

    	// Challenge runs get no menu, so the player cannot skip, go back or flip within a
    	// challenge set. Items 1, 6 and 2 match the ids handled in onOptionsItemSelected.
    	if (!gameType.equals("challenge"))
    	{
			menu.add(0, 1, 0, "Previous Level").setIcon(R.drawable.ic_menu_back);
			menu.add(0, 6, 0, "Flip");
			menu.add(0, 2, 0, "Next Level").setIcon(R.drawable.ic_menu_forward);
    	}

		return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
    	{	
    		case 1:
    			gameView.previousLevel();
    			return true;
    		case 2:
    			gameView.nextLevel();
    			return true;
    		case 6:
    			gameView.flipLevel();
    			return true;
    	}
    	return false;
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		
		if (gameView != null)
		{
			if (levelPrefs != null)
			{
	    		SharedPreferences.Editor editor = levelPrefs.edit();
				
				// Only free and animated progress is saved, under the keys onCreate reads; other
				// modes store nothing but still commit.
				if (gameView.mode == GameMode.FREE)
	    		{
					editor.putInt("free_level", gameView.levelNumber);
	    		}
				else if (gameView.mode == GameMode.ANIMATED)
	    		{
					editor.putInt("animated_level", gameView.levelNumber);
	    		}
	    		editor.commit();
			}
			
    		try
    		{
    			// update() stops the level's sensors before stop(). Failures are swallowed so that
    			// the wake lock release and finish() below still run.
    			gameView.update();
    			gameView.stop();
    		}
    		catch (Exception e) { }
			
		}
		
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
		
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Both acquire and release check isHeld, so onPause followed by onStop releases the lock
		// only once.
		if (wakeLock != null && !wakeLock.isHeld())
		{
			wakeLock.acquire();
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
		
		if (gameView != null)
		{
			try
			{
				gameView.update();
			}
			catch (Exception e)
			{
				
			}
		}
				
	}
}
