/*
 * Circular hole sized to the ball, placed either at given coordinates or from a node's positionx
 * and positiony attributes. A Tween built from a Mover child node, or assigned by BallLevel, moves
 * it on each update. It is drawn black and turns green when deactivated, which BallLevel does for
 * the goal.
 */
package com.lorreria.balanceball;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.xml.XmlNode;
import com.lorreria.lib.BAGLE.tween.Tween;

/**
 * Represents a hole on the board.
 */
public final class Hole extends GameObject
{
	public Hole(float xPos, float yPos)
	{
		active = true;
		shapePaint = new Paint();
		shapePaint.setAntiAlias(true);
		if(active)
			shapePaint.setColor(Color.BLACK);
		else
			shapePaint.setColor(Color.GREEN);
		layer = 2;
		// Reads BallLevel.ballSize when constructed, so the size is fixed by whatever value is set
		// at that moment.
		size = new Vector2(BallLevel.ballSize);
		origin.set(xPos, yPos);
	}
	public Hole(XmlNode node)
	{
		// Missing or unparsable position attributes become 0.
		loadFromXml(node);
		shapePaint = new Paint();
		shapePaint.setAntiAlias(true);
		shapePaint.setColor(Color.BLACK);
		active = true;
		layer = 2;
		size = new Vector2(BallLevel.ballSize);
		XmlNode mover = node.findChild("Mover");
		if(mover != null)
			this.mover = new Tween(mover,this);
	}
	@Override
	public final void update(float elapsedSeconds)
	{
		if(mover != null)
		{
			mover.update(elapsedSeconds);
		}
	}
	@Override
	public final void draw(Canvas g)
	{
		if(shapePaint != null)
			g.drawCircle(this.origin.getX() + (this.size.getX() / 2.0f), this.origin.getY() + (this.size.getY() / 2.0f), (this.size.getX() / 2.0f), shapePaint);
	}	
	@Override
	public final void loadFromXml(XmlNode node)
	{
		origin = new Vector2();
		try
		{
			origin.x = Float.parseFloat(node.getAttribute("positionx"));
		}
		catch(Exception e)
		{
			origin.x = 0;
		}
		try
		{
			origin.y = Float.parseFloat(node.getAttribute("positiony"));
		}
		catch(Exception e)
		{
			origin.y = 0;
		}
		active = true;
	}
	@Override
	public final void setActive(boolean active)
	{
		super.setActive(active);
		// Only deactivation changes the colour; setting active to true again leaves it green.
		if(!active)
			shapePaint.setColor(Color.GREEN);
	}
}
