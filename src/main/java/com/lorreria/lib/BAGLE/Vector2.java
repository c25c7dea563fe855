/*
 * A mutable two-float vector. Its setters and add change this instance and return it, so calls can
 * be chained.
 */
package com.lorreria.lib.BAGLE;

import java.io.Serializable;

public final class Vector2
	implements Serializable
{
	public float x;
	public float y;

	public Vector2()
	{
		x = 0.0F;
		y = 0.0F;
	}

	public Vector2(float value)
	{
		x = value;
		y = value;
	}

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public Vector2(Vector2 other)
	{
		x = other.x;
		y = other.y;
	}

	public final float getX()
	{
		return x;
	}

	public final Vector2 setX(float x)
	{
		this.x = x;
		return this;
	}

	public final Vector2 set(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * Leaves this vector unchanged and writes the scaled values into result. For example, (2,3)
	 * scaled by 2 sets result to (4,6).
	 */
	public final Vector2 scaleInto(float scale, Vector2 result)
	{
		return result.set(scale * x, scale * y);
	}

	public final Vector2 copyFrom(Vector2 other)
	{
		x = other.x;
		y = other.y;
		return this;
	}

	public final float getY()
	{
		return y;
	}

	public final Vector2 setY(float y)
	{
		this.y = y;
		return this;
	}

	public final Vector2 add(Vector2 other)
	{
		x = x + other.x;
		y = y + other.y;
		return this;
	}

	/**
	 * Skips the square root. From (0,0) to (3,4) it returns 25, which is enough for comparing
	 * distances.
	 */
	public final float distanceSquared(Vector2 other)
	{
		float dx = x - other.x;
		float dy = y - other.y;
		return dx * dx + dy * dy;
	}

	public final String toString()
	{
		return "X: " + x + "\nY: " + y;
	}
}
