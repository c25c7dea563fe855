/*
 * Stand-in for the Mobclix ad SDK's banner view, which can't be had here. It shows a plain strip
 * with the word "Ad"; no ad is fetched.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MobclixMMABannerXLAdView extends TextView {
	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}
}
