/*
 * onStart and onStop have empty bodies, so calling them changes nothing.
 */
package com.lorreria.lib.BAGLE.util;

public final class Lifecycle {
	public static void onStart() {
	}

	public static void onStop() {
	}

	private static int count = 0;
	private static long lastTick = 0;
}
