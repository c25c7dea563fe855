package com.lorreria.balanceball;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Simply draws a preview of the level and allows the player to decide if they will play it.
 */
public final class PreviewDialog extends Dialog
{
	ImageView preview;
	String type;
	int level;
	public PreviewDialog(Context context, String type, int level)
	{
		super(context);
		this.type = type;
		this.level = level;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_dialog);
		preview = (ImageView) findViewById(R.id.preview_image);
		String title = null;
		if(type.equals("free"))
			title = "Free Level ";
		else if(type.equals("easy"))
			title = "Easy Level ";
		else if(type.equals("hard"))
			title = "Hard Level ";
		setTitle(title+level+" Preview:");
		((Button) findViewById(R.id.Button01)).setOnClickListener(new PlayLevelListener(this));
		((Button) findViewById(R.id.Button02)).setOnClickListener(new DismissListener(this));
		
		// Building a BallLevel here registers a sensor listener, stopped once the preview is drawn.
		BallLevel tempLevel = new BallLevel(BalanceBallView.levelFilePath(type, level));
		Bitmap preBm = Bitmap.createBitmap(320, 440, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(preBm);
		tempLevel.draw(c);
		tempLevel.stopSensors();
		// 320 / 2 * 7 / 10 uses integer math: 160 * 7 = 1120, then / 10 = 112 wide, 171 high.
		Bitmap res = Bitmap.createScaledBitmap(preBm, 320 / 2 * 7 / 10, 171, true);
		preview.setImageBitmap(res);
	}
}
