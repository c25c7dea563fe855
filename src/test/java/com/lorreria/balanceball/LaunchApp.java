/*
 * Starts the app as a launcher would and saves a PNG picture of its first window. The package's
 * launch intent names the entry activity. That activity is loaded by class name, built through its
 * full start-up with that intent, and drawn into a bitmap of its decor view's size.
 */
package com.lorreria.balanceball;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not part of the test run: opens the app as the launcher does
 * and writes a picture of its window to target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorreria.balanceball");
		// The activity class comes from the intent, so this follows whichever activity the
		// manifest marks for launching.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The absolute path is printed so the picture can be found wherever the run starts.
		File file = new File("target/main-menu.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Balance Ball started: " + activity.getClass().getSimpleName() + ", window written to " + file);
	}
}
