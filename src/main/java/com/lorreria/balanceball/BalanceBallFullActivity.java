/*
 * Runs the main menu: one ViewFlipper holds several screens, each button gets a listener object
 * built with this activity, and settings and challenge progress are read from two
 * SharedPreferences files. onCreate binds the views first and then calls setupSettings and
 * setupChallengeItems, which use those bound fields, so that order must hold. Settings reach the
 * game through static fields of BallLevel and Ball, which are set at startup and again when the
 * back key leaves the settings screen. The back key also walks the flipper toward its first
 * screen, while onPause and onResume hand persistence to SettingsStore.
 */
package com.lorreria.balanceball;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BalanceBallFullActivity extends Activity
{
	/* The main view flipper */
	ViewFlipper viewFlipper;
	
	/* Animations */
	Animation slideInAnim;
	Animation slideOutAnim;
	/**
	 * The Back pair is installed only while onKeyDown flips back one screen, and the forward pair
	 * is put back right after it.
	 */
	Animation slideInBackAnim;
	Animation slideOutBackAnim;
	
	/* Buttons */
	Button playButton;
	Button settingsButton;
	Button highScoresButton;
	Button buyButton;
	Button freeButton;
	Button easyButton;
	Button hardButton;
	Button animatedButton;
	Button challengeButton;
	
	/* Settings */
	SeekBar sensitivitySeekBar;
	ArrayAdapter themeAdapter;
	TextView sensitivityLabel;
	CheckBox vibrationCheckBox;
	CheckBox soundCheckBox;
	Button instructionsButton;
	Button privacyButton;
	Spinner themeSpinner;
	
	/* Challenge screen buttons */
	Button[] challengeButtons = new Button[10];
	
	/* Default game type */
	public static String defaultMode = "free";
	
	/* Level lists */
	LevelAdapter levelBunchAdapter;
	ListView levelBunchView;
	LevelAdapter levelListAdapter;
	ListView levelListView;
	
	/**
	 * These listeners are created during field initialisation with this activity, before onCreate
	 * has bound any views, so they must not touch views in their constructors.
	 */
	AdapterView.OnItemClickListener levelBunchClickListener = new LevelClickListener(this);
	AdapterView.OnItemClickListener levelListClickListener = new LevelItemClickListener(this);
	
	/* Challenge mode preferences */
	SharedPreferences challengePrefs;
	/* Settings preferences */
	SharedPreferences settingsPrefs;
	/**
	 * Kept in fields so the same instances can be unregistered in onDestroy, and so they stay
	 * strongly referenced, because SharedPreferences does not keep a strong reference to
	 * registered listeners.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener challengePrefsListener = new LevelPreferenceListener(this);
	SharedPreferences.OnSharedPreferenceChangeListener settingsPrefsListener = new SettingsPreferenceListener(this);
	
	final DialogInterface.OnClickListener marketDialogListener = new MarketDialogClickListener(this);
	
	/* Setup challenge item */
	private void setupChallengeItem(int buttonId, int textId, int imageId, int levelIndex)
	{	
		float time = 0;
		DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		
		try
		{
			// The stored best time is rounded to two decimals by formatting and reparsing it, so
			// 12.3456 shows as 12.35 whatever the device's locale; a failed parse leaves time at 0,
			// which then displays as N/A.
			time = new Float(format.format(challengePrefs.getFloat("challenge_time" + levelIndex, 0)));
		}
		catch (Exception e) { }
		
		TimeHolder holder = new TimeHolder();
		holder.seconds = time;
		
		// Stars are stored in half-star steps from 0 to 6, so a stored 3 picks one_half_star and 6
		// picks three_star; any other stored value leaves starImage at 0.
		int stars = challengePrefs.getInt("challenge_stars" + levelIndex, 0);
		int starImage = 0;
		
		switch (stars)
		{
			case 0: starImage = R.drawable.no_stars; break;
			case 1: starImage = R.drawable.half_star; break;
			case 2: starImage = R.drawable.one_star; break;
			case 3: starImage = R.drawable.one_half_star; break;
			case 4: starImage = R.drawable.two_star; break;
			case 5: starImage = R.drawable.two_half_star; break;
			case 6: starImage = R.drawable.three_star; break;
		}
		
		TextView timeText = (TextView)findViewById(textId);
		timeText.setText(holder.seconds == 0 ? new String("Best Time: N/A") : new String("Best Time: " + holder.seconds));
		
		ImageView image = (ImageView)findViewById(imageId);
		image.setImageDrawable(getResources().getDrawable(starImage));
		image.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_background));
		
		Button button = (Button)findViewById(buttonId);
		
		// Only the first challenge (index 0) gets a playable listener. Indexes 1 to 9 get the
		// unavailable background and a locked listener, whatever their stored time or stars.
		if (levelIndex == 0)
		{
			button.setOnClickListener(new ChallengeClickListener(this, levelIndex));
		}
		else
		{
			button.setBackgroundResource(R.drawable.custom_button_unavailable);
			button.setOnClickListener(new ChallengeLockedListener(this, levelIndex));
		}
	}
	
	/* Setup challenge items */
	public final void setupChallengeItems()
	{
		// Each call passes the button, text and image ids as a matching triple with the zero-based
		// index that keys challenge_time and challenge_stars, so the challenge_1 views read index
		// 0 and the challenge_10 views read index 9.
		setupChallengeItem(R.id.challenge_1_play_button, R.id.challenge_1_text, R.id.challenge_1_image, 0);
		setupChallengeItem(R.id.challenge_2_play_button, R.id.challenge_2_text, R.id.challenge_2_image, 1);
		setupChallengeItem(R.id.challenge_3_play_button, R.id.challenge_3_text, R.id.challenge_3_image, 2);
		setupChallengeItem(R.id.challenge_4_play_button, R.id.challenge_4_text, R.id.challenge_4_image, 3);
		setupChallengeItem(R.id.challenge_5_play_button, R.id.challenge_5_text, R.id.challenge_5_image, 4);
		setupChallengeItem(R.id.challenge_6_play_button, R.id.challenge_6_text, R.id.challenge_6_image, 5);
		setupChallengeItem(R.id.challenge_7_play_button, R.id.challenge_7_text, R.id.challenge_7_image, 6);
		setupChallengeItem(R.id.challenge_8_play_button, R.id.challenge_8_text, R.id.challenge_8_image, 7);
		setupChallengeItem(R.id.challenge_9_play_button, R.id.challenge_9_text, R.id.challenge_9_image, 8);
		setupChallengeItem(R.id.challenge_10_play_button, R.id.challenge_10_text, R.id.challenge_10_image, 9);
	}
	
	/* Setup settings */
	public final void setupSettings()
	{	
		// The spinner position is stored as the integer theme, so reordering the themes array
		// changes which theme a saved index selects.
		themeAdapter = ArrayAdapter.createFromResource(this, R.array.themes, android.R.layout.simple_spinner_item);
		themeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		themeSpinner.setAdapter(themeAdapter);
		themeSpinner.setSelection(settingsPrefs.getInt("theme", 0));
		
		// The defaults are sound off, vibration on, sensitivity 5 and theme 0, and onKeyDown reads
		// the keys back with the same defaults.
		soundCheckBox.setChecked(settingsPrefs.getBoolean("sound", false));
		vibrationCheckBox.setChecked(settingsPrefs.getBoolean("vibrate", true));
		
		int sensitivity = settingsPrefs.getInt("sensitivity", 5);
		
		settingsPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		
		int theme = settingsPrefs.getInt("theme", 0);
		boolean sound = settingsPrefs.getBoolean("sound", false);
		boolean vibrate = settingsPrefs.getBoolean("vibrate", true);
		
		/* Theme */
		BallLevel.theme = theme;
		// Settings are handed to the game through static fields of BallLevel and Ball rather than
		// intent extras, and onKeyDown repeats this step after saving the settings screen.
		BallLevel.soundEnabled = sound;
		BallLevel.vibrationEnabled = vibrate;
		Ball.setSensitivity(sensitivity);
		
		// The label gets a leading space and the seek bar takes the raw value, so sensitivity 5
		// shows as " 5" with progress 5.
		sensitivityLabel.setText(new String(" " + sensitivity));
		sensitivitySeekBar.setProgress(sensitivity);
		sensitivitySeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));		
		
		instructionsButton.setOnClickListener(new InstructionsClickListener(this));
		privacyButton.setOnClickListener(new PrivacyClickListener(this));
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to run before setContentView, because the platform rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.main_menu);
        
        /* Challenge mode preferences */
        challengePrefs = getApplicationContext().getSharedPreferences("challenge_manager", Context.MODE_PRIVATE);
        // Both listeners are removed in onDestroy.
        challengePrefs.registerOnSharedPreferenceChangeListener(challengePrefsListener);
        
        /* Settings preferences */
        settingsPrefs = getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        settingsPrefs.registerOnSharedPreferenceChangeListener(settingsPrefsListener);
        
        viewFlipper = (ViewFlipper)findViewById(R.id.view_flipper);
        
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slidein);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slideout);
        
        slideInBackAnim = AnimationUtils.loadAnimation(this, R.anim.slideinback);
        slideOutBackAnim = AnimationUtils.loadAnimation(this, R.anim.slideoutback);
        
        playButton = (Button)findViewById(R.id.play_button);
        settingsButton = (Button)findViewById(R.id.settings_button);
        highScoresButton = (Button)findViewById(R.id.high_score_button);
        freeButton = (Button)findViewById(R.id.free_button);
        easyButton = (Button)findViewById(R.id.easy_button);
        hardButton = (Button)findViewById(R.id.hard_button);
        animatedButton = (Button)findViewById(R.id.animated_button);
        challengeButton = (Button)findViewById(R.id.challenge_button);
        
        /* Challenge buttons */
        challengeButtons[0] = (Button)findViewById(R.id.challenge_1_play_button); 
        // The array slots follow the zero-based challenge indexes used by setupChallengeItem, so
        // slot 0 is challenge_1.
        challengeButtons[1] = (Button)findViewById(R.id.challenge_2_play_button);
        challengeButtons[2] = (Button)findViewById(R.id.challenge_3_play_button);
        challengeButtons[3] = (Button)findViewById(R.id.challenge_4_play_button);
        challengeButtons[4] = (Button)findViewById(R.id.challenge_5_play_button);
        challengeButtons[5] = (Button)findViewById(R.id.challenge_6_play_button);
        challengeButtons[6] = (Button)findViewById(R.id.challenge_7_play_button);
        challengeButtons[7] = (Button)findViewById(R.id.challenge_8_play_button);
        challengeButtons[8] = (Button)findViewById(R.id.challenge_9_play_button);
        challengeButtons[9] = (Button)findViewById(R.id.challenge_10_play_button);

        /* Setting controls */
        sensitivitySeekBar = (SeekBar)findViewById(R.id.sensitivity_seekbar);
        soundCheckBox = (CheckBox)findViewById(R.id.settings_sound_checkbox);
        vibrationCheckBox = (CheckBox)findViewById(R.id.settings_vibration_checkbox);
        sensitivityLabel = (TextView)findViewById(R.id.settings_sensitivity_current);
        instructionsButton = (Button)findViewById(R.id.settings_instruction_button);
        privacyButton = (Button)findViewById(R.id.settings_privacy_button);
        themeSpinner = (Spinner)findViewById(R.id.theme_spinner);
        
        /* Level adapters and lists */
        levelBunchView = (ListView)findViewById(R.id.level_list_bunch_view);
        levelListView = (ListView)findViewById(R.id.level_list_view);
        
        playButton.setOnClickListener(new PlayClickListener(this));
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        highScoresButton.setOnClickListener(new HighScoreClickListener(this));
        
        buyButton = (Button)findViewById(R.id.buy_button);
        buyButton.setOnClickListener(new MarketClickListener(this));
        
        freeButton.setOnClickListener(new FreeLevelClickListener(this));
        // Easy is shown as unavailable, and hard and challenge are shown as demo buttons, each
        // with its own listener; free and animated keep their layout background.
        easyButton.setBackgroundResource(R.drawable.custom_button_unavailable);
        easyButton.setOnClickListener(new EasyLevelLockListener(this));
        hardButton.setBackgroundResource(R.drawable.custom_button_demo);
        hardButton.setOnClickListener(new HardDemoClickListener(this));
        animatedButton.setOnClickListener(new AnimatedClickListener(this));
        
        challengeButton.setBackgroundResource(R.drawable.custom_button_demo);
        challengeButton.setOnClickListener(new ChallengeScreenClickListener(this));
        
        /* Setup the settings stuff */
        setupSettings();
        // This call must come after challengePrefs is set and the layout is inflated, because
        // setupChallengeItem looks up its own views and reads the stored times and stars.
        setupChallengeItems();
        
        /* Setup level lists */
        levelBunchAdapter = new LevelAdapter(this, 1, 10);
        levelBunchView.setAdapter(levelBunchAdapter);
        
        /* Setup logo click listener */
        ImageView logo = (ImageView)findViewById(R.id.logo);
        logo.setOnClickListener(new LogoClickListener(this));
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	// These match the registrations in onCreate, so the preferences stop calling back into a
    	// destroyed activity.
    	challengePrefs.unregisterOnSharedPreferenceChangeListener(challengePrefsListener);
    	settingsPrefs.unregisterOnSharedPreferenceChangeListener(settingsPrefsListener);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		// Settings screen
    		if (viewFlipper != null && viewFlipper.getDisplayedChild() == 3)
    		{
				// Child 3 is the settings screen. Its controls are written with commit, which
				// writes synchronously, then read back and applied to the statics;
				// settingsPrefsListener is also notified for each key that changed.
				SharedPreferences.Editor settings = settingsPrefs.edit();
				settings.putInt("sensitivity", sensitivitySeekBar.getProgress());
				settings.putBoolean("sound", soundCheckBox.isChecked());
				settings.putBoolean("vibrate", vibrationCheckBox.isChecked());
				settings.putInt("theme", themeSpinner.getSelectedItemPosition());
				settings.commit();

				int theme = settingsPrefs.getInt("theme", 0);
				int sensitivity = settingsPrefs.getInt("sensitivity", 5);
				boolean sound = settingsPrefs.getBoolean("sound", false);
				boolean vibrate = settingsPrefs.getBoolean("vibrate", true);
				
				/* Theme */
				BallLevel.theme = theme;
				BallLevel.soundEnabled = sound;
				BallLevel.vibrationEnabled = vibrate;
				Ball.setSensitivity(sensitivity);
    		}
    		
    		// Back on any screen other than the first is consumed and follows a fixed parent map:
    		// screens 2 and 4 return to 1, screen 5 returns to 4, and every other screen returns
    		// to 0. On screen 0 the default back handling runs.
    		if (viewFlipper != null && viewFlipper.getDisplayedChild() != 0)
    		{    			
    			// The back animations are set only around setDisplayedChild and then replaced with
    			// the forward pair, so the next forward navigation slides the usual way.
    			viewFlipper.setInAnimation(slideInBackAnim);
    			viewFlipper.setOutAnimation(slideOutBackAnim);
    			
    			switch (viewFlipper.getDisplayedChild())
    			{
    				case 2: viewFlipper.setDisplayedChild(1); break;
    				case 4: viewFlipper.setDisplayedChild(1); break;
    				case 5: viewFlipper.setDisplayedChild(4); break;
    				default: viewFlipper.setDisplayedChild(0);
    			}
    			
    			viewFlipper.setInAnimation(slideInAnim);
    			viewFlipper.setOutAnimation(slideOutAnim);
    			
    			return true;
    		}
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// SettingsStore is saved on every pause and loaded with this activity on every resume, so
		// the two calls bracket each time the menu is visible.
		SettingsStore.save();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		SettingsStore.load(this);
	}
	
    @Override
    protected void onStop()
    {
    	super.onStop();
    }
}
