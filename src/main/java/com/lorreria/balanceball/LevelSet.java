/*
 * Tracks one run through a row of five levels in levelNames, chosen by the node's level_index,
 * with star thresholds read from the same node. nextLevel records the finished level into
 * results[stage], moves stage on, and builds the next BallLevel. Once stage reaches 5 it returns
 * null. snapshot captures the state for saving.
 */
package com.lorreria.balanceball;

import android.graphics.Color;
import android.graphics.Paint;

import com.lorreria.lib.BAGLE.xml.XmlNode;

import java.io.Serializable;

/**
 * Represents an user's progress through a sequence of levels.
 */
public final class LevelSet implements Serializable
{	
	public int levelIndex = 0;
	public int stage = 0;
	public float oneStarTime;
	public float twoStarTime;
	public float threeStarTime;
	/**
	 * The row is picked by levelIndex and the column by stage; nextLevel appends ".bbl" to the
	 * name.
	 */
	public static final String levelNames[][] =
	{
		{"free/level8","free/level26","hard/level1","free/level7","free/level5"},
		{"easy/level264","hard/level151","easy/level703","hard/level153","easy/level255"},
		{"easy/level706","hard/level356","easy/level504","hard/level214","hard/level615"},
		{"hard/level306","easy/level710","easy/level391","hard/level359","easy/level537"},
		{"hard/level509","easy/level609","hard/level406","easy/level542","hard/level255"},
		{"hard/level607","easy/level384","hard/level361","easy/level406","easy/level263"},
		{"easy/level388","easy/level430","easy/level260","hard/level157","hard/level614"},
		{"easy/level424","hard/level259","easy/level621","easy/level618","easy/level408"},
		{"easy/level426","easy/level712","hard/level517","hard/level261","hard/level407"},
		{"hard/level513","hard/level358","hard/level209","hard/level357","hard/level516"}
	};
	public LevelResult results[];
	BallLevel currentLevel = null;
	Paint paint;
	
	public LevelSet(XmlNode parent)
	{
		try
		{
			// Missing or bad attributes fall back to index 0 and star times of 60, 45 and 30
			// seconds.
			levelIndex = Integer.parseInt(parent.getAttribute("level_index"));
		}
		catch(Exception e)
		{
			levelIndex = 0;
			e.printStackTrace();
		}
		try
		{
			oneStarTime = Float.parseFloat(parent.getAttribute("one_star_time"));
		}
		catch(Exception e)
		{
			oneStarTime = 60.0f;
			e.printStackTrace();
		}
		
		try
		{
			twoStarTime = Float.parseFloat(parent.getAttribute("two_star_time"));
		}
		catch(Exception e)
		{
			twoStarTime = 45.0f;
			e.printStackTrace();
		}
		
		try
		{
			threeStarTime = Float.parseFloat(parent.getAttribute("three_star_time"));
		}
		catch(Exception e)
		{
			threeStarTime = 30.0f;
			e.printStackTrace();
		}

		stage = 0;
		// One result for each of the five stages.
		results = new LevelResult[5];
		for(int i = 0; i < results.length; i++)
		{
			results[i] = new LevelResult();
		}			
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(28.0f);
	}
	
	public final BallLevel nextLevel()
	{
		// On the first call currentLevel is null, so nothing is recorded and the stage 0 level is
		// built.
		if(currentLevel != null && stage < 5)
		{
			results[stage].levelName = currentLevel.levelPath;
			results[stage].elapsed = currentLevel.getElapsed();
			// The fall count comes from the static ball, so it belongs to the most recently loaded
			// level.
			results[stage].falls = BallLevel.getFallCount();
			// Score adds 2 seconds per fall to elapsed seconds; 40 s with 1 fall gives 42.
			results[stage].score = results[stage].elapsed + 2f * results[stage].falls;
			stage++;
		}
		
		// Example: levelIndex 1 and stage 2 load "easy/level703.bbl". A levelIndex outside 0 to 9
		// throws here.
		return stage < 5 ? (currentLevel = new BallLevel(levelNames[levelIndex][stage]+".bbl")) : null;
	}
	public final LevelSnapshot snapshot()
	{
		return new LevelSnapshot(this);
	}
}
