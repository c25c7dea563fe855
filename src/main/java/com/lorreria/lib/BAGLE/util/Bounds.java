package com.lorreria.lib.BAGLE.util;

public final class Bounds {
	public static int width, height, yMin = 430, yMax = 295;

	/**
	 * Swaps the values so that width is not greater than height, as in portrait, and yMin is not
	 * greater than yMax; with the defaults, y ends as 295 to 430.
	 */
	public static void normalize() {
		if (height < width) {
			final int tmp = height;
			height = width;
			width = tmp;
		}
		if (yMax < yMin) {
			final int tmp = yMax;
			yMax = yMin;
			yMin = tmp;
		}
	}
}
