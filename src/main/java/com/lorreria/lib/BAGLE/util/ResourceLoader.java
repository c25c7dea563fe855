/*
 * Opens raw resources by name, or asset files by path, through a shared static context; each
 * returns null if the context is unset or opening fails.
 */
package com.lorreria.lib.BAGLE.util;

import android.content.Context;

import java.io.InputStream;

public final class ResourceLoader {
	public static String resourcePrefix;
	public static Context context;

	public static final InputStream openRawResource(final String name) {
		InputStream result = null;
		if (context != null) {
			try {
				// With null type and package the name must be fully qualified, so resourcePrefix
				// has to supply that part.
				final int resId = context.getResources().getIdentifier(
						resourcePrefix + name, null, null);
				result = context.getResources().openRawResource(resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static final InputStream openAsset(final String name) {
		InputStream result = null;
		if (context != null) {
			try {
				result = context.getAssets().open(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
