/*
 * Draws and steps the game inside a GameView2D. It owns the current BallLevel and a state machine
 * of STOPPED, RUNNING, PAUSED and WIN, driven by the fixedUpdate, interpolate and draw hooks.
 * loadLevel sets the mode and level range from a type string, then builds a BallLevel from a
 * "<mode>/level<n>.bbl" path; in challenge mode it instead takes levels one at a time from a
 * LevelSet built from challenges.xml. A win shows the launcher's ad, and a tap on the win screen
 * advances to the next level. setLauncher must be called before play starts, because a win calls
 * back into the launcher.
 */
package com.lorreria.balanceball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorreria.lib.BAGLE.View.GameView2D;
import com.lorreria.lib.BAGLE.util.Bounds;
import com.lorreria.lib.BAGLE.util.Lifecycle;
import com.lorreria.lib.BAGLE.util.ResourceLoader;
import com.lorreria.lib.BAGLE.xml.XmlNode;
import com.lorreria.lib.BAGLE.xml.XmlParseException;
import com.lorreria.lib.BAGLE.xml.XmlParser;

import java.io.InputStream;

public class BalanceBallView extends GameView2D
{
	/* The state the game is in */
	private GameState state = GameState.STOPPED;
	
	/* Playing mode */
	public GameMode mode;
	
	/* Activity */
	BalanceBallGameLauncherActivity launcher;
	
	/* Game variables */
	boolean enabled = false;
	int levelNumber = 1;
	
	/**
	 * This is a static shared by all instances. loadLevel sets it per mode, and it is the
	 * wrap-around bound for previousLevel and nextLevel.
	 */
	public static int maxLevel = 0;
		
	/* Levels */
	BallLevel currentLevel;
	
	/* Levels for challenge mode */
	LevelSet challengeLevel;
	
	/* Backgrounds */
	Paint backgroundPaint = new Paint();
	
	/* Text instructions */
	Paint textPaint;

	public BalanceBallView(Context context, AttributeSet attr)
	{
		super(context, attr);
		
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.DKGRAY);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.RED);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(28);
		
		// Fixed update step
        fixedStep = 0.005f;
	}
	
	/**
	 * Builds the same path as levelFolder plus the number; for example ("hard", 3) gives
	 * "hard/level3.bbl", and an unknown mode gives just "3.bbl".
	 */
	public static String levelFilePath(String mode, int levelNum)
	{
		String path = new String();
		
		if (mode.equals("free"))
		{
			path += "free/level";
		}
		else if (mode.equals("easy"))
		{
			path += "easy/level";
		}
		else if (mode.equals("hard"))
		{
			path += "hard/level";
		}
		else if (mode.equals("animated"))
		{
			path += "animated/level";
		}
		
		path += levelNum;
		path += ".bbl";
		
		return path;
	}
	
	/**
	 * Returns only the prefix, and callers append the level number and ".bbl". CHALLENGE matches
	 * no case, so it yields an empty string.
	 */
	private String levelFolder()
	{
		String path = "";
		
		switch (mode)
		{
			case FREE: path += "free/level"; break;
			case EASY: path += "easy/level"; break;
			case HARD: path += "hard/level"; break;
			case ANIMATED: path += "animated/level"; break;
		}
		
		return path;
	}
	
    @Override
    public final void update()
    {   	    		
    	// The only work done here is stopping the current level's sensors. The launcher calls this
    	// on pause and stop, and any exception is swallowed.
    	try
    	{
    		if (currentLevel != null)
    		{
				currentLevel.stopSensors();
    		}
    	}
    	catch (Exception e)
    	{}
    }
	
	@Override
	public final void interpolate(float delta)
	{
		// Smooth the drawn ball of the currently loaded BallLevel
		if (state != GameState.STOPPED)
		{
			BallLevel.smoothRender(delta);
		}
	}
	
	@Override
	public final void draw(Canvas canvas)
	{
		float scaleWidth;
		float scaleHeight;
		float scale;
		
		// Set scale
		Bounds.normalize();
		// The scale is the smaller of width/320 and height/440. For example, 480x800 gives
		// min(1.5, 1.82) = 1.5, so the 320x490 source area maps to 480x735 anchored at the top
		// left.
		scaleWidth = (float)(Bounds.width) / 320;
		scaleHeight = (float)(Bounds.height) / 440;
		scale = scaleWidth>scaleHeight?scaleHeight:scaleWidth;
		
		Matrix m = canvas.getMatrix();
		m.setRectToRect(new RectF(0, 0, 320, 490), new RectF(0, 0, 320*scale, 490*scale), Matrix.ScaleToFit.START);
		canvas.setMatrix(m);
		
		if (state == GameState.WIN)
		{
			// The win screen covers the level with a dark gray rectangle and shows the elapsed
			// time and the hole count instead of the level.
			canvas.drawRect(0, 0, 900, 900, backgroundPaint);
			canvas.drawText("You have finished the ", 160, 120, textPaint);
			canvas.drawText("level in " + currentLevel.getElapsed() + " seconds", 160, 170, textPaint);
			canvas.drawText("and fell into " + BallLevel.getFallCount() + " holes", 160, 220, textPaint);
		}
		else if (state != GameState.STOPPED)
		{        	
			currentLevel.draw(canvas);
		}
		
		// PAUSED also passes the branch above, so the "Paused" text is drawn on top of the frozen
		// level.
		if (state == GameState.PAUSED)
		{
			canvas.drawText("Paused", 160,  220, textPaint);
		}
		
		Lifecycle.onStop();
	}
	
	/* Set launcher activity */
	public final void setLauncher(BalanceBallGameLauncherActivity launcher)
	{
		this.launcher = launcher;
	}
	
	/* Load level */
	public final void loadLevel(String type, int levelNum)
	{
		// Detect and set the game mode
		if (type.equals("free"))
		{
			mode = GameMode.FREE;
			maxLevel = 50;
		}
		else if (type.equals("easy"))
		{
			mode = GameMode.EASY;
			maxLevel = 1000;
			maxLevel = 0;
		}
		else if (type.equals("hard"))
		{
			mode = GameMode.HARD;
			maxLevel = 1000;
			maxLevel = 2;
		}
		else if (type.equals("animated"))
		{
			mode = GameMode.ANIMATED;
			maxLevel = 10;
		}
		else if (type.equals("challenge"))
		{
			mode = GameMode.CHALLENGE;
			
			try
			{
				InputStream stream = ResourceLoader.openAsset("challenges.xml");
				
				XmlParser challengeXML = new XmlParser(stream);
				XmlNode[] challenges;
				
				challenges = challengeXML.getRoot().findChildren("Challenge");
				
				if (challenges != null)
				{
					// Every Challenge node whose level_index equals levelNum replaces
					// challengeLevel, so with duplicate indexes the last match wins; with no
					// match, challengeLevel keeps whatever it held before.
					for (int i=0; i<challenges.length; ++i)
					{
						if (Integer.parseInt(challenges[i].getAttribute("level_index")) == levelNum)
						{
							challengeLevel = new LevelSet(challenges[i]);
						}
					}
				}
			}
			catch (XmlParseException e)
			{
				e.printStackTrace();
			}
		}
		else // Unknown type, default to free mode
		{
			mode = GameMode.FREE;
		}
		
		String path = levelFolder();

		// Start on the first level if the number is out of range
		if (levelNum < 0 || levelNum > maxLevel)
		{
			levelNum = 1;
		}
		
		// Only animated levels move their holes and blocks
		if (mode == GameMode.ANIMATED)
		{
			BallLevel.animated = true;
		}
		else
		{
			BallLevel.animated = false;
		}
		
		if (mode != GameMode.CHALLENGE)
		{
			levelNumber = levelNum;
			currentLevel = new BallLevel(path + levelNumber + ".bbl");
		}
		else
		{
			// Challenge levels come from the set rather than from a file path, and levelNumber is
			// left unchanged.
			currentLevel = challengeLevel.nextLevel();
		}
		
		state = GameState.RUNNING;
	}
	
	/* Go to previous level */
	public final void previousLevel()
	{
		state = GameState.STOPPED;
		
		currentLevel.stopSensors();
		currentLevel = null;
		
		System.gc();
		
		String path = levelFolder();
		
		levelNumber = levelNumber - 1;
		
		// Wrap around to the last level if the level number
		// is less than 1
		if (levelNumber <= 0)
		{
			// Going below 1 wraps to maxLevel; for example, level 1 in animated mode goes back to
			// level 10.
			levelNumber = maxLevel;
		}
		
		currentLevel = new BallLevel(path + levelNumber + ".bbl");
		state = GameState.RUNNING;
	}
	
	@Override
	public final void fixedUpdate(float delta)
	{
		// Update only the physics code.
		if (state == GameState.RUNNING)
		{
			currentLevel.update(delta);
			
			// A win is checked after each physics step through the static BallLevel.isSettled(),
			// and the timer is paused before the win screen reads getElapsed.
			if (BallLevel.isSettled())
			{
				state = GameState.WIN;
				
				launcher.showRectangleAd();
				
				currentLevel.pauseTimer();
				
				// In challenge mode, WIN lasts only within this call. The next level starts
				// RUNNING at once, or, once the set is exhausted, the view stops and the launcher
				// shows the result.
				if (mode == GameMode.CHALLENGE)
				{
					currentLevel.stopSensors();
					currentLevel = challengeLevel.nextLevel();
					
					if (currentLevel != null)
					{
						state = GameState.RUNNING;
					}
					else
					{
						state = GameState.STOPPED;
						
						launcher.showChallengeResult(challengeLevel);
					}
				}
			}
		}
	}
	
	/* Go to next level */
	public final void nextLevel()
	{
		state = GameState.STOPPED;
		
		currentLevel.stopSensors();
		currentLevel = null;
		
		System.gc();
		
		if (mode == GameMode.CHALLENGE)
		{
			// This matches the challenge branch of fixedUpdate, so skipping through the set also
			// ends with the result screen.
			currentLevel = challengeLevel.nextLevel();
			
			if (currentLevel != null)
			{
				state = GameState.RUNNING;
			}
			else
			{
				state = GameState.STOPPED;
				
				launcher.showChallengeResult(challengeLevel);
			}
		}
		// Load normal level
		else
		{
			String path = levelFolder();
			
			levelNumber = levelNumber + 1;
			
			// Wrap around to the first level after the last one
			if (levelNumber > maxLevel)
			{
				levelNumber = 1;
			}
			
			currentLevel = new BallLevel(path + levelNumber + ".bbl");
			state = GameState.RUNNING;
		}
	}
	
	public final void flipLevel()
	{
		// Toggles the static flipped flag and then reloads the same level number.
		BallLevel.flipped = !BallLevel.flipped;
		
		state = GameState.STOPPED;
		
		currentLevel.stopSensors();
		currentLevel = null;
		
		System.gc();
		
		String path = levelFolder();
		
		currentLevel = new BallLevel(path + levelNumber + ".bbl");
		state = GameState.RUNNING;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// Only ACTION_UP acts, so one tap toggles pause once. In STOPPED a tap does nothing, and
		// the event is always reported as consumed.
		if (e.getAction() == MotionEvent.ACTION_UP)
		{
			// Pause or unpause
			if (state == GameState.RUNNING)
			{
				state = GameState.PAUSED;
			}
			else if (state == GameState.PAUSED)
			{
				state = GameState.RUNNING;
			}
			else if (state == GameState.WIN)
			{				
				launcher.hideRectangleAd();
				
				nextLevel();
			}
		}
		
		return true;
	}
}
