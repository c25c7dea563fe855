/*
 * Builds a playable board from an XML level asset, follows the accelerometer, and draws the board.
 * The constructor turns the path into a display title, creates the paints, registers this object
 * for accelerometer events and then calls loadLevel. loadLevel picks the theme textures, turns
 * each child node into holes, blocks, the goal or the ball, adds four border blocks and starts the
 * timer. For non-animated levels it also paints the fixed scene once into the shared levelBitmap.
 * update moves the ball, animates and rewinds movers on animated levels, and runs collisions; draw
 * repaints or blits the scene and then draws the ball. The ball, theme, flags and cached bitmap
 * are static, so every instance shares them.
 */
package com.lorreria.balanceball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lorreria.lib.BAGLE.Graphics.TextureCache;
import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.sprite.Sprite;
import com.lorreria.lib.BAGLE.xml.XmlNode;
import com.lorreria.lib.BAGLE.xml.XmlParser;
import com.lorreria.lib.BAGLE.tween.Tween;
import com.lorreria.lib.BAGLE.util.ElapsedTimer;
import com.lorreria.lib.BAGLE.util.ResourceLoader;

import java.util.LinkedList;

/**
 * Loads level data from an xml file and draws it to a bitmap.
 */
public final class BallLevel implements SensorEventListener
{	
	/**
	 * Holes, blocks and the goal read from the file; update animates and collides the ball against
	 * these.
	 */
	LinkedList objects;
	/**
	 * The four edge blocks; they are drawn but are not in update's collision loop.
	 */
	LinkedList borders;
	
	/**
	 * Static, so smoothRender, isSettled and getFallCount read whichever ball the latest load
	 * created; they dereference it without a null check.
	 */
	static Ball player;				//The ball
	
	ElapsedTimer timer;
	
	Hole goal;						//The goal we need to get to
	Paint redPaint;
	Paint greyPaint;
	Paint blackPaint;				
	Paint textPaint;				//This paints the text showing the stage name
	
	/**
	 * loadLevel treats any value other than 1 or 2 as wood.
	 */
	public static int theme = 0;	// 0 = wood, 1 = metal, 2 = marble
	
	static public boolean vibrationEnabled = true;
	public static boolean soundEnabled = false;
	public static int loadCount = 0;
	String levelPath;
	String levelTitle;
	boolean frameDrawn = false;
	public static String currentLevel = "";
	/**
	 * Taller than the 440-pixel board, so the title drawn at baseline 490 lands below it.
	 */
	public static Bitmap levelBitmap = Bitmap.createBitmap(320,490,Bitmap.Config.RGB_565);	//This stores the drawn level, so we can save draw cycles.
	public static int ballSize;		//This is the width and height of the ball drawable, determined programmatically.
	public static boolean flipped = false;
	Bitmap background;
	Bitmap blockTexture;
	/**
	 * Lets update rewind the movers exactly once, on the first update after a fall has finished.
	 */
	boolean pending = false;		//Set while the ball is falling, until it is finished.
	
	static boolean animated = false;
		
	public BallLevel(String name)
	{
		levelPath = new String(name);
		levelTitle = new String(levelPath);
		try
		{
			// Example: "easy/level264.bbl" gives start 4, section1 "Easy", endRange 12 and
			// section2 "264", so the title is "Easy Level 264". A path without '/' or '.' throws
			// here; the catch keeps the raw path as the title.
			int start = levelTitle.indexOf('/');
			String section1 = levelTitle.substring(0, start);
			section1 = Character.toUpperCase(levelTitle.charAt(0))+section1.substring(1);
			int endRange = levelTitle.indexOf('.')-1;
			String section2 = levelTitle.substring(start+1+"level".length(), endRange+1);
			levelTitle = new String(section1 + " Level " + section2);
			
		}
		catch(Exception e){e.printStackTrace();}
		
		objects = new LinkedList();
		borders = new LinkedList();
				
		redPaint = new Paint();
		redPaint.setAntiAlias(true);
		redPaint.setColor(Color.RED);
		greyPaint = new Paint();
		greyPaint.setAntiAlias(true);
		greyPaint.setColor(Color.DKGRAY);
		blackPaint = new Paint();
		blackPaint.setAntiAlias(true);
		blackPaint.setColor(Color.BLACK);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(12.0f);
		textPaint.setColor(Color.WHITE);
		
		// TextureCache.context must already be set, or this throws before anything is loaded.
		sensorManager = (SensorManager) TextureCache.context.getSystemService(Context.SENSOR_SERVICE);
		
		// Registers at game rate; every event goes through onSensorChanged to Ball.updateGravity
		// until stopSensors is called.
		if(sensorManager != null)
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
		this.loadLevel(name);
	}
	
	private void loadLevel(String levelname)
	{
		objects.clear();
		System.gc();
		try
		{
			XmlParser levelTree = new XmlParser(ResourceLoader.openAsset(levelname));
			XmlNode root = levelTree.getRoot();
			XmlNode current;

			// Each theme scales its background to 320x440 once and caches it under a "resized_"
			// key, so later loads reuse the scaled copy. The unscaled original is recycled
			// straight away because only the copy is kept.
			if(theme == 1){
				if(TextureCache.contains("resized_steel_background"))
					background = TextureCache.getBitmap("resized_steel_background");
				else {
					Bitmap bg = TextureCache.loadBitmap("steel_background");
					background = Bitmap.createScaledBitmap(bg, 320, 440, true);
					TextureCache.put("resized_steel_background", background);
					bg.recycle();
				}
				blockTexture = TextureCache.getBitmap("steel_block");
			} else if (theme == 2){
				if(TextureCache.contains("resized_marble_background"))
					background = TextureCache.getBitmap("resized_marble_background");
				else {
					Bitmap bg = TextureCache.loadBitmap("marble_background");
					background = Bitmap.createScaledBitmap(bg, 320, 440, true);
					TextureCache.put("resized_marble_background", background);
					bg.recycle();
				}
				blockTexture = TextureCache.getBitmap("marble_block");
			}else {
				if(TextureCache.contains("resized_woodborder2"))
					background = TextureCache.getBitmap("resized_woodborder2");
				else {
					Bitmap bg = TextureCache.loadBitmap("woodborder2");
					background = Bitmap.createScaledBitmap(bg, 320, 440, true);
					TextureCache.put("resized_woodborder2", background);
					bg.recycle();
				}
				blockTexture = TextureCache.getBitmap("woodbackground");
			}
			
			GameObject toAdd;
			
			// Nodes are handled in file order; tags not matched below are skipped.
			while((current = root.nextChild()) != null)
			{
				toAdd = null;
				if(current.tag.equals("Block"))
				{
					toAdd = new Obstacle(current);
				}
				else if(current.tag.equals("Hole"))
				{
					toAdd = new Hole(current);
				}
				else if(current.tag.equals("Goal"))
				{
					// Kept in goal so the flip step can swap it with the start; setActive(false)
					// turns it green.
					goal = new Hole(current);
					goal.setActive(false);
					toAdd = goal;
				}
				else if(current.tag.equals("Start"))
				{
					// The Start node only sets player and is never added to objects. Hole
					// constructors read ballSize, so holes from nodes before Start use the size
					// left by an earlier load.
					player = new Ball(current);
					player.renderPos.copyFrom(player.origin);
					// Intrinsic width plus 2, replaced by 30 when above 36: width 28 gives 30,
					// width 40 gives 42 and then 30.
					ballSize = player.ballDrawable.getIntrinsicWidth() + 2;
					if(ballSize > 36)
						ballSize = 30;
				}
				else if(current.tag.equals("HoleColumn"))
				{
					// Lays out size holes downward from (positionx, positiony), each one ballSize
					// + padding below the last; padding defaults to 8. Example: ballSize 30,
					// padding 8, y 100 gives holes at y 100, 138 and 176. A missing or bad size or
					// position zeroes all three, so no holes are made.
					Tween rootTween = null;
					XmlNode mover = current.findChild("Mover");
					int size = 0;
					float x = 0;
					float y = 0;
					try
					{
						size = Integer.parseInt(current.getAttribute("size"));
						x = Float.parseFloat(current.getAttribute("positionx"));
						y = Float.parseFloat(current.getAttribute("positiony"));
					}
					catch(Exception e)
					{
						e.printStackTrace();
						size = 0;
						x = 0;
						y = 0;
					}
					int padding = 8;
					try
					{
						padding = Integer.parseInt(current.getAttribute("padding"));
					}
					catch(Exception e) {}
					for(int i = 0; i < size; i++)
					{
						Hole h = new Hole(x,y);
						if(mover != null)
						{
							// The first hole's Tween comes from the Mover node. Each later hole
							// copies that Tween, then shifts its start and end by the gap between
							// the hole and the copied start. Example: root start y 100 and end y
							// 100, hole at y 138: end.y becomes 138 and start.y 138, so the whole
							// column moves in step and keeps its spacing.
							if(i == 0)
							{
								rootTween = new Tween(mover,h);
								h.mover = rootTween;
							}
							else if(rootTween != null)
							{
								h.mover = new Tween(rootTween,h);
								h.mover.end.x += x - h.mover.start.x;
								h.mover.start.x = x;
								h.mover.end.y += y - h.mover.start.y;
								h.mover.start.y = y;
							}
						}
						objects.add(h);
						y += (ballSize + padding);
					}
					
				}
				else if(current.tag.equals("HoleRow"))
				{
					// Same as HoleColumn but laid out to the right, with padding defaulting to 5.
					Tween rootTween = null;
					XmlNode mover = current.findChild("Mover");
					int size = 0;
					float x = 0;
					float y = 0;
					try
					{
						size = Integer.parseInt(current.getAttribute("size"));
						x = Float.parseFloat(current.getAttribute("positionx"));
						y = Float.parseFloat(current.getAttribute("positiony"));
					}
					catch(Exception e)
					{
						e.printStackTrace();
						size = 0;
						x = 0;
						y = 0;
					}
					int padding = 5;
					try
					{
						padding = Integer.parseInt(current.getAttribute("padding"));
					}
					catch(Exception e){}
					
					for(int i = 0; i < size; i++)
					{
						Hole h = new Hole(x,y);
						if(mover != null)
						{
							if(i == 0)
							{
								rootTween = new Tween(mover,h);
								h.mover = rootTween;
							}
							else if(rootTween != null)
							{
								h.mover = new Tween(rootTween,h);
								h.mover.end.x += x - h.mover.start.x;
								h.mover.start.x = x;
								h.mover.end.y += y - h.mover.start.y;
								h.mover.start.y = y;	
							}
																					
						}
						objects.add(h);
						x += ballSize + padding;
					}
				}
				// Only Block, Hole and Goal set toAdd; HoleColumn and HoleRow holes were already
				// added inside their loops.
				if(toAdd != null)
					objects.add(toAdd);
			}
			
			// On a flipped level that is not animated, start and goal swap places, so it plays in
			// reverse.
			if(flipped && !animated)
			{
				//Swap the start and the goal.
				Vector2 oldStart = new Vector2(player.origin);
				// oldStart was copied first because player.origin is overwritten here. startPos is
				// also moved so that reset returns the ball to the swapped start.
				player.origin.copyFrom(goal.origin);
				player.renderPos.copyFrom(player.origin);
				player.startPos.copyFrom(player.origin);
				goal.origin.copyFrom(oldStart);
			}
		}
		catch(Exception e)
		{
			// Any failure while parsing is only logged, and loading carries on with whatever was
			// added before it; the borders below are built either way.
			e.printStackTrace();
		}
		
		// Four 15-pixel bars frame the 320x440 board: top at (0,0), left at (0,15), right at
		// (305,15) and bottom at (0,425). The side bars are 425 tall, so they fill the gap between
		// the top and bottom bars.
		Obstacle toAdd = new Obstacle(blockTexture);
		
		toAdd.origin.copyFrom(new Vector2(0,0));
		toAdd.size = new Vector2(320,15);
		toAdd.resetScale();
		toAdd.randomizePosition();
		toAdd.layer = 1;
		
		Obstacle toAdd2 = new Obstacle(blockTexture);
		
		toAdd2.origin.copyFrom(new Vector2(0,15));
		toAdd2.size = new Vector2(15,425);
		toAdd2.resetScale();
		toAdd2.randomizePosition();
		toAdd2.layer = 1;
		
		Obstacle toAdd3 = new Obstacle(blockTexture);
		
		toAdd3.origin.copyFrom(new Vector2(320-15,15));
		toAdd3.size = new Vector2(15,425);
		toAdd3.resetScale();
		toAdd3.layer = 1;
		toAdd3.randomizePosition();
		
		Obstacle toAdd4 = new Obstacle(blockTexture);
		
		toAdd4.origin.copyFrom(new Vector2(0,440-15));
		toAdd4.size = new Vector2(320,15);
		toAdd4.resetScale();
		toAdd4.randomizePosition();
		toAdd4.layer = 1;
			
		borders.add(toAdd);
		borders.add(toAdd2);
		borders.add(toAdd3);
		borders.add(toAdd4);
		
		
		
		timer = new ElapsedTimer();
		timer.reset();
		timer.start();
		// Needs a ball; with no Start node in the file, player is the ball from an earlier load or
		// null.
		player.reset();
		// Levels that are not animated render the static scene once into the shared levelBitmap;
		// draw() then blits it and adds only the ball.
		if(!animated)
		{
			// Painted back to front: black fill, background, objects, borders, then the title.
			// Setting frameDrawn makes draw blit this image instead of repainting.
			if(levelBitmap == null)
				levelBitmap = Bitmap.createBitmap(320,490,Bitmap.Config.RGB_565);
			Canvas c = new Canvas(levelBitmap);
			c.drawRect(0,0,320,490,blackPaint);
			if(background != null)
				c.drawBitmap(background, 0, 0, null);
			for(Object o : objects)
			{
				((Sprite)o).draw(c);
			}
			for(Object o : borders)
			{
				((Sprite)o).draw(c);
			}
			c.drawText(levelTitle,20,490,textPaint);
			frameDrawn = true;
		}
		System.gc();
	}

	public static void smoothRender(float smoothingFactor)
	{
		// Static; passes the factor to the shared ball.
		player.smoothRender(smoothingFactor);
	}
	public static boolean isSettled()
	{
		// True once the shared ball reports it is finished.
		return player.isFinished();
	}
	/**
	 * Returns how often the ball has fallen into a hole since the level began.
	 */
	public static int getFallCount(){ return player.fallCount; }
	
	SensorManager sensorManager;
	public final void stopSensors()
	{
        // Unregisters the listener registered by the constructor.
        if(sensorManager != null)
        	sensorManager.unregisterListener(this);
	}
	public final void update(float elapsed)
	{
		// The ball moves first, so the animation, collision and timer checks below see its new
		// state.
		player.update(elapsed);
		// Animated levels move objects only while the ball is not falling and rewind every mover
		// once a fall finishes.
		if(animated)
		{
			if(!player.falling)
			{
				for(Object o : objects)
				{
					((Sprite)o).update(elapsed);
				}
			}
			// Example: pending is true for every update while the ball falls. On the next update
			// after it finishes, each mover is reset once and pending clears, so moving holes
			// restart with the ball.
			if(player.falling && !player.isFinished())
				pending = true;
			else if(pending)
			{
				for(Object o : this.objects)
				{
					GameObject obj = ((GameObject)o);
					if(obj.mover  != null)
						obj.mover.reset();
				}
				pending = false;
			}
		}
		
		// A falling ball skips collisions with the walls and with every object.
		if(!player.falling)
		{
			player.checkWallCollisions();
			for(Object o: objects)
			{
				// Each object is passed in, including the inactive goal; what a collision does is
				// decided by the ball.
				player.onCollide((Sprite)o);
			}
		}
		
		if(player.isFinished())
		{
			// Freezes elapsed time once the ball is finished, so getElapsed reports the finishing
			// time for scoring.
			timer.pause();
		}
	}
	/**
	 * Before the cached frame exists, as in animated levels, the scene is drawn directly each time.
	 */
	public final void draw(Canvas g)
	{
		if(!this.frameDrawn)
		{
			if(background != null)
				g.drawBitmap(background,0,0,null);
			for(Object o : objects)
			{
				((Sprite)o).draw(g);
			}
			for(Object o : borders)
			{
				((Sprite)o).draw(g);
			}
			g.drawText(levelTitle,20,490,textPaint);
		}
		else{
			// The cached frame already holds the background, objects, borders and title.
			g.drawBitmap(levelBitmap,0,0,null);
		}
		player.draw(g);
	}
	public final void pauseTimer(){timer.pause();}
	/**
	 * LevelSet reads this when recording a finished level.
	 */
	public final float getElapsed(){ return timer.getElapsedSeconds();}
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		
	}
	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		// Ignores events until a level has created a ball.
		if(player != null)
			Ball.updateGravity(event);
	}
}
