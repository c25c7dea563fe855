/*
 * Turns an image id into GL texture names, uploading each new image once and caching the result
 * per id.
 */
package com.lorreria.lib.BAGLE.Graphics;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

public final class TextureIdLoader {
	
	static TreeMap textureIdCache = new TreeMap();
	public static GLSurfaceView surfaceView;
	public static GL10 gl;
	
	/**
	 * Returns null when no surface view is set. It blocks the caller, polling every 50 ms, until
	 * the uploader has run on the GL thread. So it must not be called on that thread.
	 */
	public static int[] getTextureIds(String id) {
		if (surfaceView == null) {
			return null;
		}
		
		int[] textureIds = null;
		
		if (!textureIdCache.containsKey(id)) {
			Bitmap bitmap = TextureCache.getBitmap(id);
			
			// the upload has to run on the GL thread; wait until it is done
			TextureUploader uploader = new TextureUploader(bitmap);
			surfaceView.queueEvent(uploader);
			while (!uploader.isDone()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			textureIds = uploader.textureIds;
			
			// A texture name of 0 is not cached, so the next call for that id uploads again.
			if (textureIds[0] != 0) {
				textureIdCache.put(id, textureIds);
			}
			
		}
		else {			
			textureIds = (int[])textureIdCache.get(id);
		}
		
		return textureIds;
	}
}
