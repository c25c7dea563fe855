package com.lorreria.balanceball;

/**
 * Data structure to store timer variables.
 */
public final class TimeHolder
{
	/**
	 * Holds a seconds count as a mutable field.
	 */
	public float seconds;
}
