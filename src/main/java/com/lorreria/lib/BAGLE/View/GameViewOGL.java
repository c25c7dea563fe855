package com.lorreria.lib.BAGLE.View;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.lorreria.lib.BAGLE.Graphics.TextureCache;
import com.lorreria.lib.BAGLE.Graphics.TextureIdLoader;
import com.lorreria.lib.BAGLE.util.Bounds;
import com.lorreria.lib.BAGLE.util.Lifecycle;
import com.lorreria.lib.BAGLE.util.ResourceLoader;
import com.lorreria.lib.BAGLE.util.Stopwatch;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** GLSurfaceView which implements the Renderer interface
 *  to handle OpenGL ES rendering on Android platforms
 */
public abstract class GameViewOGL
    extends GLSurfaceView
	implements GLSurfaceView.Renderer
{
    /**
     * Shared with RenderThreadOGL, which reads and writes these fields directly.
     */
    Stopwatch timer;
    boolean running;
    /**
     * Cleared on pause and on surface loss so the next render thread reloads state.
     */
    boolean stateLoaded = false;
    RenderThreadOGL renderThread;
    /**
     * Milliseconds the update thread sleeps between iterations.
     */
    int frameDelay = 1;

    float fixedStep = 1.0f / 100.0f;
    float accumulator = 0.0f;

    boolean paused = true;

    /** Context to help us get our assets */
    protected Context context;

    public GameViewOGL( Context context,
                        AttributeSet attrs )
    {
        super( context, attrs );
        this.context = context;

        String className = this.getClass().getCanonicalName();
        String packageName = className.substring( 0, className.indexOf( '.', 17 ) );

        TextureCache.resourcePrefix = new String( packageName + ":drawable/" );
        TextureCache.context = context;

        ResourceLoader.context = context;
        ResourceLoader.resourcePrefix = new String( packageName + ":raw/" );

        this.setFocusable( true );
        // GLSurfaceView allows setRenderer only once; onResume catches the IllegalStateException
        // from the repeat call.
        this.setRenderer( this );

        // The update thread is separate from the GL thread that calls onDrawFrame; it only
        // advances simulation.
        renderThread = new RenderThreadOGL( this, this.context );
    }
    
    /**
     * Update!
     */
    public abstract void update();

    public abstract void interpolate(float alpha);
    
    public abstract void draw(GL10 gl);
    
    /** Custom initializer */
    public abstract void initialize();
    
    /* Wrapper for custom draw call */
	@Override
	public void onDrawFrame(GL10 gl) {
		draw( gl );
	}

    @Override
    public void onPause()
    {
        super.onPause();
        running = false;
        stateLoaded = false;

        try
        {
            // Opens a private state file and writes only the object stream header; no game data is
            // written before close.
            FileOutputStream stream = context.openFileOutput( "state.gvs", Context.MODE_PRIVATE );
            ObjectOutputStream oos = new ObjectOutputStream( stream );

            oos.flush();
            oos.close();
        } 
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        paused = true;
    }

    /** Sets up the renderer and resumes the view.
     */
    @Override
    public void onResume()
    {
        try
        {
            this.setRenderer( this );
        }
        catch ( IllegalStateException e )
        {
            System.out.println( "Renderer Already Set" );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        // super.onResume must follow setRenderer; GLSurfaceView needs a renderer before resuming.
        super.onResume();

        paused = false;
    }

    @Override
    public void onSurfaceChanged( GL10  gl,
                                  int    width,
                                  int    height )
    {
        // Sets the current view port
        if ( height == 0 )
        {
            // Keeps the viewport height positive when the surface reports zero.
            height = 1;   // To prevent divide by zero
        }
        // gluOrtho2D below uses top 0 and bottom height, so y grows downward like canvas
        // coordinates, one unit per pixel.
        gl.glViewport( 0, 0, width, height );

        // Setup our projection matrix
        gl.glMatrixMode( GL10.GL_PROJECTION );  // Applies subsequent matrix operations to a projection matrix
        gl.glLoadIdentity();                    // Resets the projection matrix

        // Use orthogonal view for simple 2D and set the viewable area of the world
        GLU.gluOrtho2D( gl, 0, width, height, 0 );

        // Resets the modelview matrix
        gl.glMatrixMode( GL10.GL_MODELVIEW );   // Applies subsequent matrix operations to the modelview matrix
        gl.glLoadIdentity();                    // Resets the modelview matrix


        // Makes the GL context available to the texture loaders
	    TextureCache.gl = gl;
        // The GL handle may change when the surface changes, so loaders are refreshed on every
        // resize as well as on creation.
        TextureIdLoader.gl = gl;

        TextureIdLoader.surfaceView = this;

        Bounds.width = width;
        Bounds.height = height;

        // Lifecycle.onStart runs both here and in onSurfaceCreated, so it runs at least twice for
        // a new surface.
        Lifecycle.onStart();
    }

    /** Called when the surface is created or recreated.
     */
    @Override
    public void onSurfaceCreated( GL10 gl, EGLConfig config )
    {
    	// Enables textures, sets the blending mode, enables transparency
        gl.glEnable( GL10.GL_TEXTURE_2D );
        gl.glEnable( GL10.GL_BLEND );
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends as if textures carry premultiplied alpha.
        gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );

    	// Inform the texture cache what opengl handle we are using
        TextureCache.gl = gl;
        TextureIdLoader.surfaceView = this;
	    TextureIdLoader.gl = gl;        

        // Enables smooth shading and sets up a "smooth depth"
        gl.glShadeModel( GL10.GL_SMOOTH );
        gl.glClearColor( 0, 0, 0, .5f ); // Black Background
        gl.glClearDepthf( 1.0f );

        // Enables depth testing
        gl.glEnable( GL10.GL_DEPTH_TEST );
        // The type of depth testing to do
        gl.glDepthFunc( GL10.GL_LEQUAL );

        // Performs some better calculations
        gl.glHint( GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST );

        Bounds.width = this.getWidth();
        Bounds.height = this.getHeight();

        Lifecycle.onStart();
        
        // Custom initializer
        initialize();
        
        renderThread.setRunning( true );
        // If start fails because the thread already ran, a new RenderThreadOGL is created and
        // started.
        if ( ! renderThread.isAlive() )
        {
            try
            {
                renderThread.start();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                renderThread = new RenderThreadOGL( this, context );
                renderThread.start();
            }
        }
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder holder )
    {
        // Stops GL rendering first, then waits for the update thread to finish.
        super.surfaceDestroyed( holder );
        stateLoaded = false;

        boolean loop = true;
        renderThread.setRunning( false );
        // Keeps trying to join through interruptions so this never returns while the thread may
        // still be running.
        while ( loop )
        {
            try
            {
                renderThread.join();
                loop = false;
            }
            catch ( InterruptedException e )
            {
                // Let the thread shutdown and then return execution.
            }
        }
    }
}

/* ***EOF*** GameViewOGL.java ***EOF*** */
