/*
 * Holds the shared data for a 2D game object: bitmap, origin, size, velocity, acceleration, name,
 * paint, rotation and layer. Subclasses must implement update. The draw and loadFromXml methods do
 * nothing unless overridden.
 */
package com.lorreria.lib.BAGLE.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.xml.XmlNode;

public abstract class Sprite
{
    public Bitmap bitmap;
	public Vector2 origin = new Vector2( 0.0f );
    public Vector2 size = new Vector2( 0.0f );
    public Vector2 velocity = new Vector2( 0.0f );
    public Vector2 acceleration = new Vector2( 0.0f );

	public String name = new String();
    public Paint paint;
	public float rotation;
    public int layer;

    // --------------------------------------------------------------------------
    // | CTOR / DTOR
    // --------------------------------------------------------------------------

    public Sprite()
    {
        paint = new Paint();
    }

    public abstract void update( float dt );

    public void draw( Canvas canvas ) {};

    public void loadFromXml( XmlNode node ) {}

    // --------------------------------------------------------------------------
    // | Methods
    // --------------------------------------------------------------------------

    /** Returns the center of the sprite, computed from origin and size. */
    public final Vector2 getCenter()
    {
        // Computes origin plus half the size. For example, origin (10, 20) and size (40, 30) give
        // (30, 35).
        this.center.set( this.origin.getX() + ( size.getX() / 2.0f ),
        				 this.origin.getY() + ( size.getY() / 2.0f ) );
        // Returns the same center object on every call, so a caller keeping it sees the value
        // change the next time getCenter runs.
        return this.center;
    }

    // Center point for the rotation
    protected Vector2 center = new Vector2( 0.0f );
}

/* ***EOF*** Sprite.java ***EOF*** */
