/*
 * Shows a full-screen splash view and closes itself when the view reports it is finished. The fade
 * time, linger time and texture file come from intent extras. A missing or non-positive value, or
 * an exception while reading them, calls finish.
 */
package com.lorreria.lib.BAGLE.Graphics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreenActivity extends Activity {

	SplashScreenView splashView;
	String textureFile;
	float fadeTime;
	float lingerTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			textureFile = extras.getString("texturefile");
			fadeTime = extras.getFloat("fadeTime");
			lingerTime = extras.getFloat("lingerTime");
			if (fadeTime <= 0.0f 
					|| lingerTime <= 0.0f 
					|| textureFile == null
					|| textureFile.equals("")) {
				this.finish();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
		
		splashView = new SplashScreenView(this, textureFile, fadeTime, lingerTime);
		setContentView(splashView);
		
		// SplashWaitThread polls splashView, so splashView must be assigned before the thread
		// starts.
		SplashWaitThread thread = new SplashWaitThread(this);
		thread.start();
	}
}
