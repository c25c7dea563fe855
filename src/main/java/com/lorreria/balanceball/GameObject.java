package com.lorreria.balanceball;

import android.graphics.Paint;

import com.lorreria.lib.BAGLE.sprite.Sprite;
import com.lorreria.lib.BAGLE.tween.Tween;

/**
 * This includes anything in the game other than the ball that can be drawn and collided with.
 */
public abstract class GameObject extends Sprite
{
	/**
	 * Whether the object is live; the goal starts inactive.
	 */
	protected boolean active;
	protected Paint shapePaint;
	protected float scale;
	/**
	 * Null means the object never moves.
	 */
	Tween mover;				//Applies positional changes to the object on update.
	public void setActive(boolean active)
	{
		this.active = active;
	}
	public final boolean isActive(){ return active; }
	/**
	 * Sets scale back to 1.
	 */
	public final void resetScale() { scale = 1; }
}
