package com.lorreria.lib.BAGLE.util;

public final class Bounds {
	public static int xMin, xMax, yMin = 430, yMax = 295;

	/**
	 * Swaps the values so that each min is not greater than its max; with the defaults, y ends as
	 * 295 to 430.
	 */
	public static void normalize() {
		if (xMax < xMin) {
			final int tmp = xMax;
			xMax = xMin;
			xMin = tmp;
		}
		if (yMax < yMin) {
			final int tmp = yMax;
			yMax = yMin;
			yMin = tmp;
		}
	}
}
