/*
 * A job queued to the GL thread that creates one texture from a bitmap. Another thread polls
 * isDone to learn when the textureIds field is ready.
 */
package com.lorreria.lib.BAGLE.Graphics;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.lorreria.lib.BAGLE.util.Lifecycle;

import javax.microedition.khronos.opengles.GL10;

public final class TextureUploader 
	implements Runnable {

	Bitmap bitmap;
	public int[] textureIds;
	
	boolean done = false;
	final Object lock = new Object();
	
	public final boolean isDone() {
		synchronized (lock) {
			return done;
		}
	}
	
	public TextureUploader(Bitmap b) {
		bitmap = b;
	}
	
	/**
	 * Only uses the shared TextureIdLoader.gl handle. The bitmap argument shadows the field of the
	 * same name.
	 */
	private int[] uploadTexture(Bitmap bitmap) {
		Lifecycle.onStart();
		
		if (TextureIdLoader.gl == null) {
			return null;
		}
		
		// A fresh single-element array is filled by glGenTextures with one texture name.
		textureIds = new int[1];
		
		TextureIdLoader.gl.glGenTextures(1, textureIds, 0);
		TextureIdLoader.gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		
		// Linear filtering is used both when the texture is magnified and when it is minified.
		TextureIdLoader.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		TextureIdLoader.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		
		// Uploads the bitmap as mip level 0 of the texture bound just above.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		
		// Done is set after textureIds is written, so a waiting thread that wakes finds the ids.
		synchronized (lock) {
			done = true;
		}
		
		return textureIds;
	}

	@Override
	public final void run() {
		uploadTexture(bitmap);
	}
}
