package com.lorreria.lib.BAGLE.Graphics;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.lorreria.lib.BAGLE.util.Lifecycle;

import javax.microedition.khronos.opengles.GL10;

public final class TextureUploader 
	implements Runnable {

	Bitmap bitmap;
	public int[] textureIds;
	
	Boolean done = false;
	
	/**
	 * Lock is taken on the Boolean held in done, and assigning true replaces that object.
	 */
	public final boolean isDone() {
		synchronized (done) {
			return done;
		}
	}
	
	public TextureUploader(Bitmap b) {
		bitmap = b;
	}
	
	private int[] uploadTexture(Bitmap bitmap) {
		Lifecycle.onStart();
		
		// Returns null without setting done when no GL instance is set, so a waiting caller keeps
		// polling.
		if (TextureIdLoader.gl == null) {
			return null;
		}
		
		int[] textureIds = new int[1];
		
		TextureIdLoader.gl.glGenTextures(1, textureIds, 0);
		TextureIdLoader.gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		
		TextureIdLoader.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		TextureIdLoader.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		
		// Done is set before run assigns textureIds, so a waiting thread can wake before the field
		// is written.
		synchronized (done) {
			done = true;
		}
		
		return textureIds;
	}

	@Override
	public final void run() {
		textureIds = uploadTexture(bitmap);
	}
}
