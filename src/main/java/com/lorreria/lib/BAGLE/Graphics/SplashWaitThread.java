/*
 * Background thread that waits for the splash view to finish, checking every 10 ms, and then
 * finishes the activity.
 */
package com.lorreria.lib.BAGLE.Graphics;

final class SplashWaitThread
		extends Thread {
	final SplashScreenActivity activity;
	
	SplashWaitThread(SplashScreenActivity splashActivity) {
		super();
		activity = splashActivity;
	}
	
	public final void run() {
		while (!activity.splashView.isFinished()) {
			try {
				Thread.sleep(10L);
			}
			catch (InterruptedException e) {
				// An interrupt is only logged, and the loop keeps polling.
				e.printStackTrace();
			}
		}
		activity.finish();
	}
}
