/*
 * Draws a series of sprite frames on a GL view. Each frame fades in, lingers at full brightness
 * and then fades out. interpolate moves this state machine forward by the elapsed time, and draw
 * turns the current phase into an alpha tint. initialize fills the frames from the "splash" raw
 * resource and replaces the fade and linger times with the values found there. The finished flag
 * is written under lock and read by other threads through isFinished.
 */
package com.lorreria.lib.BAGLE.Graphics;

import android.content.Context;
import android.util.AttributeSet;

import com.lorreria.lib.BAGLE.View.GameViewOGL;
import com.lorreria.lib.BAGLE.util.ResourceLoader;
import com.lorreria.lib.BAGLE.xml.XmlNode;
import com.lorreria.lib.BAGLE.xml.XmlParser;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SplashScreenView extends GameViewOGL {

	/**
	 * This lock guards only finished. The other state is touched without it.
	 */
	Object lock = new Object();
	
	ArrayList frames;
	
	/**
	 * Index into frames for the frame now on screen. It goes up by one after each fade-out.
	 */
	int frameIndex = 0;	
	
	float fadeTime;
	float lingerTime;
	
	float phaseTime;
	float lingerElapsed;
	
	String textureFile;
	
	boolean finished = false;
	boolean paused = false;
	boolean fadingIn = true;
	boolean lingering = false;
	boolean fadingOut = false;
	boolean loaded = false;
	
	public SplashScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		frames = new ArrayList();
	}

	public SplashScreenView(Context context, String textureFile, float fadeTime, float lingerTime) {
		super(context, null);
				
		this.fadeTime = fadeTime;
		this.lingerTime = lingerTime;
		
		this.textureFile = textureFile;
		
		frames = new ArrayList();
	}

	@Override
	public final void update() {
	}

	/**
	 * With fadeTime 1 and lingerTime 2, phaseTime passes 1 and lingering starts, then
	 * lingerElapsed passes 2 and fading out starts. Once phaseTime passes 1 again, the next frame
	 * fades in. The phase timer resets to zero rather than carrying over any extra delta.
	 */
	@Override
	public final void interpolate(float delta) {
		if (fadingIn) {
			phaseTime += delta;
			
			if (phaseTime > fadeTime) {
				fadingIn = false;
				lingering = true;
				phaseTime = 0.0f;
			}
		}
		else if (lingering) {
			lingerElapsed += delta;
			
			if (lingerElapsed > lingerTime) {
				lingering = false;
				fadingOut = true;
				lingerElapsed = 0.0f;
			}
		}
		else if (fadingOut) {
			phaseTime += delta;
			
			if (phaseTime > fadeTime) {
				fadingOut = false;
				fadingIn = true;
				phaseTime = 0.0f;
				frameIndex += 1;
				
				// Finishing comes once the last frame has faded out; with no frames loaded the view
				// finishes after a single cycle.
				if (frameIndex >= frames.size()) {
					fadingIn = false;
					
					synchronized (lock) {
						finished = true;
					}
				}
			}
		}
		else {
			synchronized (lock) {
				finished = true;
			}
		}
	}

	@Override
	public final void draw(GL10 gl) {
		if (loaded) {
			
			float alpha = 0.0f;
			
			if (fadingIn) {
				// Alpha rises from 0 to 1 while fading in; with fadeTime 2 and phaseTime 0.5 it is
				// 0.25.
				alpha = (phaseTime / fadeTime);
			}
			
			if (lingering) {
				alpha = 1.0f;
			}
			
			if (fadingOut) {
				alpha = 1.0f - (phaseTime / fadeTime);
			}
			
			gl.glColor4f(alpha, alpha, alpha, alpha);
			
			// With no frames loaded there is nothing to get, so the bound is checked first.
			if (frameIndex < frames.size()) {
				Sprite sprite = (Sprite)frames.get(frameIndex);
				sprite.draw(gl);
			}
		}
	}

	/**
	 * fadeTime takes the root's "loadTime" attribute. A missing attribute or a parse error stops
	 * the loop, which keeps the frames read so far.
	 */
	@Override
	public final void initialize() {
		try {
			XmlParser parser = new XmlParser(ResourceLoader.openRawResource("splash"));
			XmlNode root = parser.getRoot();
			
			fadeTime = Float.parseFloat(root.getAttribute("loadTime"));
			lingerTime = Float.parseFloat(root.getAttribute("lingerTime"));
			
			XmlNode[] list = root.findChildren("Texture2D");
			
			for (int i = 0; i < list.length; i++) {
				Sprite s = new Sprite(list[i]);
				frames.add(s);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// loaded is set even after a failure, so draw still runs and draws whatever frames exist.
		loaded = true;
	}

	/**
	 * Copies the flag under lock so that a thread other than the one running interpolate sees the
	 * latest value.
	 */
	public final boolean isFinished() {
		boolean f = false;
		synchronized (lock) {
			f = finished;
		}
		return f;
	}
}
