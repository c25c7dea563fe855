/*
 * Runs the game loop for a GameView2D and keeps all loop state in the view's fields. Each pass
 * locks the canvas, adds elapsed time to the accumulator, and runs fixed-size update steps. It
 * then interpolates with the remainder, clears and draws, and posts the canvas. The loop runs
 * until the view's running flag is cleared.
 */
package com.lorreria.lib.BAGLE.View;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.lorreria.lib.BAGLE.util.MathUtil;
import com.lorreria.lib.BAGLE.util.Stopwatch;

public final class RenderThread2D
    extends Thread
{
    final GameView2D view;

    public RenderThread2D( GameView2D   view,
                           SurfaceHolder holder,
                           Context      context )
    {
        super();
        this.view = view;
        // Writes into the view rather than into this thread, so the view and the loop share one
        // holder and one timer.
        view.holder = holder;

        view.context = context;
        view.handler = null;
        view.timer = new Stopwatch();
    }

    public final void setRunning( boolean loop )
    {
        view.running = loop;
    }

    @Override
    public final void run()
    {
        view.running = true;
        view.timer.start();
        Canvas canvas = null;
        while ( view.running )
        {
            try 
            {
                canvas = view.holder.lockCanvas( null );
                synchronized ( view.holder )
                {
                    view.timer.stop();
                    view.accumulator += view.timer.getElapsedSeconds();
                    view.accumulator = MathUtil.clampUnitHalf( view.accumulator );

                    // Consumes whole fixed steps. With fixedStep 0.01 and an accumulator of 0.035,
                    // fixedUpdate runs three times and 0.005 reaches interpolate. Because the test
                    // is strict, a value of exactly 0.01 is left for the next pass.
                    while ( view.accumulator > GameView2D.fixedStep )
                    {
                        view.fixedUpdate( GameView2D.fixedStep );
                        view.accumulator -= GameView2D.fixedStep;
                    }
                    view.interpolate(view.accumulator);

                    // Fills the whole view with the black paint, erasing the previous frame before
                    // draw.
                    // Without a surface there is nothing to draw on, but the timer and the sleep
                    // below still run.
                    if ( canvas != null )
                    {
                        canvas.drawRect( 0.0f, 0.0f, view.getWidth(), view.getHeight(), view.paint );
                        view.draw( canvas );
                    }
                    view.timer.reset();

                    // The thread sleeps while it still holds the holder lock and the locked
                    // canvas.
                    sleep( view.frameDelay );
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            finally
            {
                // Posts the canvas even when updating or drawing threw, so the surface is not left
                // locked.
                if ( canvas != null )
                {
                    view.holder.unlockCanvasAndPost( canvas );
                }
            }
        }
    }
}

/* ***EOF*** RenderThread2D.java ***EOF*** */
