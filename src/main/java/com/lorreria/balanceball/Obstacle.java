/*
 * Draws a rectangular block, either as a plain black rectangle or as a random patch of a themed
 * texture inset one pixel inside a translucent border. The XML constructor lets loadFromXml read
 * bounds, texture and an optional Tween mover, then builds the paint and picks the texture patch.
 * update only advances the mover, and draw rebuilds the destination rectangle each frame while a
 * mover is present.
 */
package com.lorreria.balanceball;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lorreria.lib.BAGLE.Graphics.TextureCache;
import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.xml.XmlNode;
import com.lorreria.lib.BAGLE.tween.Tween;

import java.util.Random;

public final class Obstacle extends GameObject{
	Bitmap texture;
	Rect destRect;
	Rect sourceRect;
	Random random;
	Vector2 closestPoint;
	
	/**
	 * sourceRect and destRect stay empty until randomizePosition runs.
	 */
	public Obstacle(Bitmap texture){
		this.texture = texture;
		
		destRect = new Rect();
		sourceRect = new Rect();
		random = new Random();
		shapePaint = new Paint();
		shapePaint.setAntiAlias(true);
		shapePaint.setColor(Color.BLACK);
		layer = 1;
		closestPoint = new Vector2(0.f);
	}

	/**
	 * loadFromXml sets shapePaint to null, so the Paint is created afterwards; the order matters.
	 */
	public Obstacle(XmlNode node){
		loadFromXml(node);
		
		destRect = new Rect();
		sourceRect = new Rect();
		random = new Random();
		shapePaint = new Paint();
		shapePaint.setAntiAlias(true);
		shapePaint.setColor(Color.BLACK);
		shapePaint.setAlpha(150);
		layer = 1;
		closestPoint = new Vector2(0.f);
		randomizePosition();
	}
	
	// Picks a random region of the bitmap, sized like the obstacle, to draw inside its bounds
	public final void randomizePosition(){
		// nextInt needs a positive bound, so the texture must be strictly wider and taller than
		// the obstacle; a 256-pixel-wide texture and a 64-pixel-wide obstacle give x in 0 to 191.
		int height = texture.getHeight();
		int width = texture.getWidth();
		
		int x = random.nextInt((int)(width - size.x));
		int y = random.nextInt((int)(height - size.y));
				
		sourceRect.set(x, y, (int)(x + size.x), (int)(y + size.y));
		// The one-pixel inset leaves the border drawn by shapePaint visible around the texture.
		destRect.set((int)origin.x + 1, (int)origin.y + 1, (int)(origin.x + size.x) - 1, (int)(origin.y + size.y) - 1);
	}

	@Override
	public final void update(float dt){
		if(mover != null){
			mover.update(dt);
		}
	}
	
	@Override
	public final void draw(Canvas c){
		if(texture != null){
			// Only a moving obstacle needs its destination rebuilt, because the tween changes
			// origin while sourceRect stays fixed, so the same texture patch travels with the
			// block.
			if(mover != null){
				destRect.set((int)origin.x + 1, (int)origin.y + 1, (int)(origin.x + size.x) - 1, (int)(origin.y + size.y) - 1);
			}
			
			c.drawRect(origin.x, origin.y, size.x + origin.x, size.y + origin.y, shapePaint);
			c.drawBitmap(texture, sourceRect, destRect, null);
		}else{
			c.drawRect(origin.x, origin.y, size.x + origin.x, size.y + origin.y, shapePaint);
		}
	}

	@Override
	public final void loadFromXml(XmlNode node){
		String bitmap = node.getAttribute("bitmap");
		
		if(bitmap == null){
			// Without a bitmap attribute the texture follows BallLevel.theme: 1 and 2 pick their
			// own blocks, and any other value picks the wood background.
			if(BallLevel.theme == 1){
				bitmap = "steel_block";
			}else if(BallLevel.theme == 2){
				bitmap = "marble_block";
			}else{
				bitmap = "woodbackground";
			}
		}
		
		texture = TextureCache.getBitmap(bitmap);
		
		destRect = new Rect();
		
		// A missing or non-numeric attribute makes parseInt throw, and the edge falls back to 0.
		try{
			destRect.left = Integer.parseInt(node.getAttribute("left"));
		}catch(Exception ex){
			destRect.left = 0;
		}
		
		try{
			destRect.top = Integer.parseInt(node.getAttribute("top"));
		}catch(Exception ex){
			destRect.top = 0;
		}
		
		try{
			destRect.right = Integer.parseInt(node.getAttribute("right"));
		}catch(Exception ex){
			destRect.right = 0;
		}
		
		try{
			destRect.bottom = Integer.parseInt(node.getAttribute("bottom"));
		}catch(Exception ex){
			destRect.bottom = 0;
		}
	
		XmlNode moverNode = node.findChild("Mover");
				
		if(moverNode != null){
			mover = new Tween(moverNode, this);
		}

		// Left 10, top 20, right 110 and bottom 60 give origin (10, 20) and size 100 by 40.
		origin.setX(destRect.left);
		origin.setY(destRect.top);
		size.setX(destRect.right - origin.x);
		size.setY(destRect.bottom - origin.y);
		
		active = false;
		shapePaint = null;
	}
}
