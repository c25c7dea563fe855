/*
 * Clamps a float to the range 0 to 0.5: 0.7 gives 0.5 and -1 gives 0.
 */
package com.lorreria.lib.BAGLE.util;

public final class MathUtil {
	public static float clampUnitHalf(final float value) {
		float result = (value > 0.5f) ? 0.5f : value;
		result = (result < 0.0f) ? 0.0f : result;
		return result;
	}
}
