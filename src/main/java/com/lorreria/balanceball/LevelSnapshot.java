/*
 * Copies a LevelSet's progress and star thresholds so they can be saved; results is the same
 * array, not a copy.
 */
package com.lorreria.balanceball;

import java.io.Serializable;

/**
 * Stores a saved state for the level set.
 */
public final class LevelSnapshot implements Serializable
{
	int levelIndex = 0;
	int stage = 0;
	float oneStarTime;
	float twoStarTime;
	float threeStarTime;
	LevelResult results[];
	public LevelSnapshot(LevelSet set)
	{
		this.levelIndex = set.levelIndex;
		this.stage = set.stage;
		this.oneStarTime = set.oneStarTime;
		this.twoStarTime = set.twoStarTime;
		this.threeStarTime = set.threeStarTime;
		this.results = set.results;
	}
	/**
	 * Returns 0 to 6, higher for faster times. Example with thresholds 60, 45 and 30: 50 seconds
	 * is over 45 but not over 52.5, giving 4. 100 seconds is over 90 but not 120, giving 1.
	 */
	public final int starsFor(final float time)
	{
		if(time > oneStarTime)
		{
			if(time > oneStarTime * 2.0f)
				return 0;
			if(time > oneStarTime + (oneStarTime * 0.5f))
				return 1;
			return 2;
		}
		if(time > twoStarTime)
		{
			if(time > twoStarTime + ((oneStarTime - twoStarTime) / 2.0f))
				return 3;
			return 4;
		}
		if(time > threeStarTime)
		{
			if(time > threeStarTime + ((twoStarTime - threeStarTime) / 2.0f))
				return 4;
			return 5;
		}
		return 6;
	}
}
