/*
 * Serves as the base for a 2D game view that draws on a SurfaceView's Canvas, while a
 * RenderThread2D runs the game loop against this view's package-private fields (holder, timer,
 * running, accumulator, paint, frameDelay). The constructor points the static TextureCache and
 * ResourceLoader settings at this app's resources, then builds the thread. The surface callbacks
 * start the thread once a surface exists and stop and join it when the surface goes away.
 * Subclasses supply fixedUpdate, interpolate, draw and update, which the loop and the shutdown
 * call.
 */
package com.lorreria.lib.BAGLE.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorreria.lib.BAGLE.Graphics.TextureCache;
import com.lorreria.lib.BAGLE.util.Bounds;
import com.lorreria.lib.BAGLE.util.ResourceLoader;
import com.lorreria.lib.BAGLE.util.Stopwatch;

public abstract class GameView2D
    extends SurfaceView
    implements
        SensorEventListener,
        SurfaceHolder.Callback
{
    RenderThread2D renderThread;
    SurfaceHolder holder;
    protected Context context;
    public float frameTime = 1.0f / 30.0f;
    Handler handler;
    int frameDelay = 10;
    Stopwatch timer;
    boolean running;
    Paint paint;
    public static float fixedStep = 1.0f / 100.0f;
    float accumulator;

    public GameView2D( Context    context,
                       AttributeSet attrs )
    {
        super( context, attrs );
        this.context = context.getApplicationContext();

        paint = new Paint();
        paint.setAntiAlias( true );
        paint.setColor( Color.BLACK );

        String className = this.getClass().getCanonicalName();
        // Cuts the class name at the first '.' found at index 17 or later. For
        // "com.example.mygame.view.MyView" the dot at index 18 gives "com.example.mygame". If no
        // dot exists from index 17 on, indexOf returns -1 and substring throws.
        String packageName = className.substring( 0, className.indexOf( '.', 17 ) );
        // These are static fields, so the most recently constructed view sets the prefixes for
        // every user of TextureCache and ResourceLoader.
        TextureCache.resourcePrefix = new String( packageName + ":drawable/" );
        TextureCache.context = this.context;
        ResourceLoader.context = this.context;
        ResourceLoader.resourcePrefix = new String( packageName + ":raw/" );

        this.setFocusable( true );
        // The thread is only built here and is started later by surfaceCreated or surfaceChanged.
        createRenderThread();
    }

    private void createRenderThread()
    {
        SurfaceHolder holder = getHolder();
        holder.addCallback( this );
        // The RenderThread2D constructor stores the holder, context, a null handler and a new
        // Stopwatch into this view's fields.
        renderThread = new RenderThread2D( this, holder, this.context );
    }

    public abstract void update();

    public abstract void interpolate( float dt );

    public abstract void draw( Canvas canvas );

    public abstract void fixedUpdate( float dt );

    public final void stop()
    {
        // Only clears the flag that the render loop checks at the top of each pass. It does not
        // wait for the thread to end.
        running = false;
    }

    // --------------------------------------------------------------------------
    // | Implementations of {@link SensorEventListener}.
    // --------------------------------------------------------------------------

    @Override
    public void onSensorChanged( SensorEvent event ) {}

    @Override
    public void onAccuracyChanged( Sensor sensor, int accuracy ) {}

    // --------------------------------------------------------------------------
    // | Implementations of {@link SurfaceHolder.Callback}.
    // --------------------------------------------------------------------------

    @Override
    public void surfaceChanged( SurfaceHolder holder,
                                int           format,
                                int           width,
                                int           height )
    {
        Bounds.width = width;
        Bounds.height = height;

        // A Thread can be started only once. If start throws, a fresh thread replaces it, but that
        // replacement is not started in this call and waits for a later surface callback.
        if ( ! renderThread.isAlive() )
        {
            try
            {
                renderThread.start();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                createRenderThread();
            }
        }
    }

    @Override
    public void surfaceCreated( SurfaceHolder holder )
    {
        Bounds.width = getWidth();
        Bounds.height = getHeight();

        // The flag is set before start, and run() sets it again on entry.
        renderThread.setRunning( true );
        if ( ! renderThread.isAlive() )
        {
            try
            {
                renderThread.start();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                createRenderThread();
            }
        }
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder holder )
    {
        // Calls the subclass update once before the loop is told to stop.
        update();
        boolean loop = true;
        renderThread.setRunning( false );
        // Retries join after interruptions, so this method returns only once the thread has ended
        // and no longer locks the surface's canvas.
        while ( loop )
        {
            try
            {
                renderThread.join();
                loop = false;
            }
            catch ( InterruptedException e )
            {
                // Lets the thread shutdown and then return execution.
            }
        }
    }
}

/* ***EOF*** GameView2D.java ***EOF*** */
