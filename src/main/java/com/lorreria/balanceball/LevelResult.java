package com.lorreria.balanceball;

import java.io.Serializable;

/**
 * Stores the results when a level is finished.
 */
public final class LevelResult implements Serializable
{
	/**
	 * elapsed is in seconds; score is elapsed plus two seconds per fall.
	 */
	public String levelName;
	public float score;
	public int falls;
	public float elapsed;
}
