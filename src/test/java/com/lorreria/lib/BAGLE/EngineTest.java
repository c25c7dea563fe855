/*
 * Tests engine pieces directly: the line-based XML parser, a Tween driving a bare Sprite, the
 * ElapsedTimer and the splash screen's fade. Each test builds its input in code. XML comes from a
 * string through parse(), and the splash screen is drawn against a proxy GL10 that only records
 * calls.
 */
package com.lorreria.lib.BAGLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.lorreria.lib.BAGLE.Graphics.SplashScreenActivity;
import com.lorreria.lib.BAGLE.Graphics.SplashScreenView;
import com.lorreria.lib.BAGLE.Graphics.TextureCache;
import com.lorreria.lib.BAGLE.sprite.Sprite;
import com.lorreria.lib.BAGLE.tween.Tween;
import com.lorreria.lib.BAGLE.util.ElapsedTimer;
import com.lorreria.lib.BAGLE.xml.XmlNode;
import com.lorreria.lib.BAGLE.xml.XmlParseException;
import com.lorreria.lib.BAGLE.xml.XmlParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine rules that the level files, the movers and the level timer rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private static XmlNode parse(String text) throws XmlParseException {
		// Encodes the text as UTF-8 and parses it into the root node.
		return new XmlParser(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getRoot();
	}

	@Test
	public void parserReadsNestedTagsAndRefusesAnUnclosedRoot() throws Exception {
		// Tags and attributes sit on their own lines. An attribute may be quoted or bare, and tabs
		// and blank lines are allowed between them.
		XmlNode root = parse("<Level>\n<Block>\n\tleft=\"10\"\n\n<Mover>\nseconds=2\n</Mover>\n</Block>\n<Hole>\n</Hole>\n</Level>\n");
		// nextChild walks the root's children in order and returns null once past the last.
		XmlNode block = root.nextChild();
		assertEquals("Block", block.tag);
		assertEquals("10", block.getAttribute("left"));
		assertNull(block.getAttribute("top"));
		assertEquals("2", block.findChild("Mover").getAttribute("seconds"));
		assertEquals("Hole", root.nextChild().tag);
		assertNull(root.nextChild());

		// A root without its closing tag throws XmlParseException.
		assertThrows(XmlParseException.class, () -> parse("<Level>\n<Hole>\n</Hole>\n"));
		// A child that is never closed fails the parse as well.
		assertThrows(XmlParseException.class, () -> parse("<Level>\n<Hole>\n</Level>\n"));
	}

	@Test
	public void tweenGoesToItsEndPausesAndComesBack() throws Exception {
		// A Sprite with an empty update, so only the tween moves its origin.
		Sprite target = new Sprite() {
			@Override
			public void update(float dt) {
			}
		};
		// Moves from (0, 0) to (100, 50) over 2 seconds, with pause=1.
		Tween tween = new Tween(parse("<Mover>\nstart_positionx=0\nstart_positiony=0\nend_positionx=100\n"
				+ "end_positiony=50\nseconds=2\npause=1\n</Mover>\n"), target);
		tween.update(1);
		// One second of two is halfway, at (50, 25).
		assertEquals(50, target.origin.x, 0.001);
		assertEquals(25, target.origin.y, 0.001);
		tween.update(1.5f);
		// 1 + 1.5 s passes the end, and the position stops at 100 rather than overshooting.
		assertEquals(100, target.origin.x, 0);
		// It waits there for the tween's seconds, then heads back.
		tween.update(1.5f);
		tween.update(1);
		assertEquals(100, target.origin.x, 0);
		tween.update(1);
		// One second into the way back, x is halfway again, at 50.
		assertEquals(50, target.origin.x, 0.001);

		// reset puts the target back at the start and restarts the tween from there.
		tween.reset();
		assertEquals(0, target.origin.x, 0);
		tween.update(1);
		assertEquals(50, target.origin.x, 0.001);
	}

	@Test
	public void timerCountsOnlyWhileRunning() throws InterruptedException {
		ElapsedTimer timer = new ElapsedTimer();
		// A new timer reads zero until started.
		assertEquals(0, timer.getElapsedSeconds(), 0);
		timer.start();
		Thread.sleep(20);
		timer.pause();
		float first = timer.getElapsedSeconds();
		// Pausing freezes the count, and starting again adds to it rather than restarting from
		// zero.
		assertTrue(first >= 0.02f);
		Thread.sleep(30);
		assertEquals(first, timer.getElapsedSeconds(), 0);
		timer.start();
		Thread.sleep(20);
		assertTrue(timer.getElapsedSeconds() >= first + 0.02f);
		timer.reset();
		assertEquals(0, timer.getElapsedSeconds(), 0);
	}

	@Test
	public void splashStaysOpenFadesItsFrameInAndOutThenFinishes() throws Exception {
		// The splash is given a 2 s fade time and a 1 s linger time.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
				.putExtra("texturefile", "logo").putExtra("fadeTime", 2f).putExtra("lingerTime", 1f);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).create().get();
		assertFalse(splash.isFinishing());

		// A GL that keeps the calls made on it, and the alpha that a frame is drawn with.
		List<String> calls = new ArrayList<>();
		float[] alpha = new float[1];
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					calls.add(method.getName());
					alpha[0] = method.getName().equals("glColor4f") ? (Float) args[3] : alpha[0];
					return null;
				});
		SplashScreenView view = (SplashScreenView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		view.initialize();
		view.interpolate(0.5f);
		view.draw(gl);
		// Halfway into the 2 s fade-in, alpha is 0.5 / 2 = 0.25.
		assertEquals(0.25f, alpha[0], 0.001f);
		view.interpolate(1.6f);
		view.draw(gl);
		// Past the fade-in, alpha is held at 1.
		assertEquals(1, alpha[0], 0);
		view.interpolate(1.1f);
		view.interpolate(0.5f);
		view.draw(gl);
		// After the linger, 0.5 s into the fade-out, alpha is 1 - 0.5 / 2 = 0.75.
		assertEquals(0.75f, alpha[0], 0.001f);
		view.interpolate(1.6f);
		assertTrue(view.isFinished());
		// Finishing can lag the view's finished state, so the test waits up to about a second for
		// it.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			Thread.sleep(10);
		}
		assertTrue(splash.isFinishing());

		// A frame whose image can't be loaded, or that has no GL surface for its texture, draws nothing.
		calls.clear();
		new com.lorreria.lib.BAGLE.Graphics.Sprite(parse("<Texture2D>\nimage_file=no_such_image\n</Texture2D>\n")).draw(gl);
		// With the app's drawable prefix set, ball46 names a real image, yet the draw still makes
		// no GL calls.
		TextureCache.resourcePrefix = "com.lorreria.balanceball:drawable/";
		new com.lorreria.lib.BAGLE.Graphics.Sprite(parse("<Texture2D>\nimage_file=ball46\n</Texture2D>\n")).draw(gl);
		assertTrue(calls.isEmpty());
	}
}
