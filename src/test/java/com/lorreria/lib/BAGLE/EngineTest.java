package com.lorreria.lib.BAGLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lorreria.lib.BAGLE.sprite.Sprite;
import com.lorreria.lib.BAGLE.tween.Tween;
import com.lorreria.lib.BAGLE.util.ElapsedTimer;
import com.lorreria.lib.BAGLE.xml.XmlNode;
import com.lorreria.lib.BAGLE.xml.XmlParseException;
import com.lorreria.lib.BAGLE.xml.XmlParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine rules that the level files, the movers and the level timer rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private static XmlNode parse(String text) throws XmlParseException {
		return new XmlParser(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getRoot();
	}

	@Test
	public void parserReadsNestedTagsAndRefusesAnUnclosedRoot() throws Exception {
		XmlNode root = parse("<Level>\n<Block>\n\tleft=\"10\"\n\n<Mover>\nseconds=2\n</Mover>\n</Block>\n<Hole>\n</Hole>\n</Level>\n");
		XmlNode block = root.nextChild();
		assertEquals("Block", block.tag);
		assertEquals("10", block.getAttribute("left"));
		assertNull(block.getAttribute("top"));
		assertEquals("2", block.findChild("Mover").getAttribute("seconds"));
		assertEquals("Hole", root.nextChild().tag);
		assertNull(root.nextChild());

		assertThrows(XmlParseException.class, () -> parse("<Level>\n<Hole>\n</Hole>\n"));
	}

	@Test
	public void tweenGoesToItsEndPausesAndComesBack() throws Exception {
		Sprite target = new Sprite() {
			@Override
			public void update(float dt) {
			}
		};
		Tween tween = new Tween(parse("<Mover>\nstart_positionx=0\nstart_positiony=0\nend_positionx=100\n"
				+ "end_positiony=50\nseconds=2\npause=1\n</Mover>\n"), target);
		tween.update(1);
		assertEquals(50, target.origin.x, 0.001);
		assertEquals(25, target.origin.y, 0.001);
		tween.update(1.5f);
		assertEquals(100, target.origin.x, 0);
		// It waits there for the tween's seconds, then heads back.
		tween.update(1.5f);
		tween.update(1);
		assertEquals(100, target.origin.x, 0);
		tween.update(1);
		assertEquals(50, target.origin.x, 0.001);

		tween.reset();
		assertEquals(0, target.origin.x, 0);
		tween.update(1);
		assertEquals(50, target.origin.x, 0.001);
	}

	@Test
	public void timerCountsOnlyWhileRunning() throws InterruptedException {
		ElapsedTimer timer = new ElapsedTimer();
		assertEquals(0, timer.getElapsedSeconds(), 0);
		timer.start();
		Thread.sleep(20);
		timer.pause();
		float first = timer.getElapsedSeconds();
		assertTrue(first >= 0.02f);
		Thread.sleep(30);
		assertEquals(first, timer.getElapsedSeconds(), 0);
		timer.start();
		Thread.sleep(20);
		assertTrue(timer.getElapsedSeconds() >= first + 0.02f);
		timer.reset();
		assertEquals(0, timer.getElapsedSeconds(), 0);
	}
}
