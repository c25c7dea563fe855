/*
 * Stand-in for the Mobclix ad SDK's rectangle view, which can't be had here. An empty view: pause,
 * resume and refresh fetch and show nothing.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobclixIABRectangleMAdView extends View {
	public MobclixIABRectangleMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void refresh() {
	}
}
