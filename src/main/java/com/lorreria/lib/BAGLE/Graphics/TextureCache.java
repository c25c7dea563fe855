/*
 * Process-wide static cache of decoded bitmaps, keyed by id. context and resourcePrefix must be
 * set before any load.
 */
package com.lorreria.lib.BAGLE.Graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

public final class TextureCache {
	
	private static TreeMap cache = new TreeMap();
	public static GL10 gl;
	
	public static String resourcePrefix;
	
	/**
	 * resourcePrefix plus id is looked up with no default type or package, so the combined name
	 * must be fully qualified. A name that cannot be found gives id 0, openRawResource throws, and
	 * the method returns null.
	 */
	public static Bitmap loadBitmap(String id) {
		Bitmap b = null;
		if (context != null) {
			try {
				String resName = resourcePrefix + id;
				int resId = context.getResources().getIdentifier(resName, null, null);
				InputStream is = context.getResources().openRawResource(resId);
				b = BitmapFactory.decodeStream(is);
				is.close();
			}
			
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return b;
	}
	
	public static void put(String id, Bitmap bitmap) {
		cache.put(id, bitmap);
	}
	
	public static void remove(String id) {
		cache.remove(id);
	}
	
	/**
	 * A miss loads the bitmap and stores it even when the load gives null. That id then keeps
	 * returning null until remove is called.
	 */
	public static Bitmap getBitmap(String id) {
		Bitmap b = null;
		
		if (cache.containsKey(id)) {
			b = (Bitmap)cache.get(id);
		}
		else {			
			b = loadBitmap(id);
			cache.put(id, b);
		}
		
		return b;
	}
	
	public static boolean contains(String id) {
		return cache.containsKey(id);
	}

	public static Context context;
}
