/*
 * Drives the update side of a GameViewOGL on a separate thread, while the GLSurfaceView itself
 * calls onDrawFrame. On entry it opens "state.gvs" once, whenever the view's stateLoaded flag is
 * false. It then loops on the view's running flag: it accumulates elapsed time, steps it in
 * fixedStep slices, calls update, and sleeps for frameDelay milliseconds.
 */
package com.lorreria.lib.BAGLE.View;

import android.content.Context;

import com.lorreria.lib.BAGLE.util.MathUtil;
import com.lorreria.lib.BAGLE.util.Stopwatch;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

public final class RenderThreadOGL
    extends Thread
{
    final GameViewOGL view;

    public RenderThreadOGL( GameViewOGL gameView,
                            Context     context )
    {
        super();
        view = gameView;
        view.context = context;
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

        //Load state (preferences)
        if ( view.stateLoaded == false )
        {
            FileInputStream stream;
            ObjectInputStream ois;
            try
            {
                // A missing or unreadable file is only printed, and stateLoaded is still set to
                // true afterward.
                stream = view.context.openFileInput( "state.gvs" );
                ois = new ObjectInputStream( stream );

                // TODO: Your code to load your state goes here ...
                ois.close();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            view.stateLoaded = true;
        }

        while ( view.running )
        {
            try
            {
                view.timer.stop();
                view.accumulator += view.timer.getElapsedSeconds();
                view.accumulator = MathUtil.clampUnitHalf( view.accumulator );

                while ( view.accumulator > view.fixedStep )
                {
                    // Each slice passes the full fixedStep, not the remainder. An accumulator of
                    // 0.025 with a step of 0.01 gives two calls of interpolate(0.01), and 0.005
                    // carries over.
                    view.interpolate( view.fixedStep );
                    view.accumulator -= view.fixedStep;
                }
                view.update();
                view.timer.reset();

                sleep( view.frameDelay );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }
}

/* ***EOF*** RenderThreadOGL.java ***EOF*** */
