/*
 * Drives whole games through the menu's real buttons. setUp registers a shadow accelerometer,
 * fixes the screen bounds and unflips levels, then play() clicks a button and builds the game
 * activity from the intent it sent. Tests feed tilt as accelerometer events, advance physics in
 * fixed steps, tap with a single ACTION_UP and read the drawn text by recording drawText calls.
 * Much of the game's state is static (the player ball, the fall count, the flip flag, the
 * vibrator), so tests read it through BallLevel and Ball.
 */
package com.lorreria.balanceball;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.View.GameView2D;
import com.lorreria.lib.BAGLE.util.Bounds;
import com.lorreria.lib.BAGLE.xml.XmlParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Games started from the main menu's own listeners. Under Robolectric no surface is made, so the
 * test steps the view as RenderThread2D would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * Application context used for system services, preferences, assets and drawables.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private Sensor accelerometer;
	private ShadowSensorManager sensors;
	private BalanceBallFullActivity menu;
	private ActivityController<BalanceBallGameLauncherActivity> controller;
	private BalanceBallView view;

	@Before
	public void setUp() {
		// The shadow sensor manager starts with no accelerometer. Adding one lets a level register
		// for tilt events and lets tilt() deliver them to those listeners.
		SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors = shadowOf(manager);
		sensors.addSensor(accelerometer);
		// What GameView2D.surfaceChanged records for a 320 x 440 surface.
		Bounds.width = 320;
		Bounds.height = 440;
		// Flip is process-wide state: each test starts unflipped.
		BallLevel.flipped = false;
		// setup() runs create, start and resume, so the menu's buttons and listeners are live
		// before a test clicks them.
		menu = Robolectric.buildActivity(BalanceBallFullActivity.class).setup().get();
	}

	/** Clicks a menu button and starts the game from the intent that its listener sends. */
	private void play(View button) {
		button.performClick();
		// Idling the main looper runs anything the click posted before the started intent is read.
		shadowOf(getMainLooper()).idle();
		// getNextStartedActivity takes the intent the menu's listener sent, so the game starts
		// with the type and level that button chose.
		controller = Robolectric.buildActivity(BalanceBallGameLauncherActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		view = controller.get().gameView;
	}

	/** An accelerometer event: x below 0 rolls the ball right, y above 0 rolls it down. */
	private void tilt(float x, float y) {
		// Only the x and y values matter to these tests. z is 0 and the timestamp is fixed.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { x, y, 0 }).setTimestamp(1).build());
	}

	private void step() {
		// One physics tick of GameView2D.fixedStep seconds, with no drawing.
		view.fixedUpdate(GameView2D.fixedStep);
	}

	private void run(float seconds) {
		// The loop runs while i is below seconds / fixedStep, so a quotient that isn't whole
		// rounds up: a quotient of 12.5 gives 13 steps.
		for (int i = 0; i < seconds / GameView2D.fixedStep; i++) {
			step();
		}
	}

	private void runUntil(BooleanSupplier done) {
		// The 1000-step cap turns a condition that never comes true into a failed assertion
		// instead of an endless loop.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			step();
		}
		assertTrue(done.getAsBoolean());
	}

	private void touch() {
		// A single ACTION_UP at (0, 0) is the tap the game reacts to; no ACTION_DOWN is sent.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private Bitmap frame(List<String> text) {
		// Draws one frame into an ARGB bitmap. The Canvas subclass records every string passed to
		// drawText, in order, while still drawing it.
		Bitmap bitmap = Bitmap.createBitmap(320, 490, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap) {
			@Override
			public void drawText(String s, float x, float y, Paint paint) {
				text.add(s);
				super.drawText(s, x, y, paint);
			}
		});
		return bitmap;
	}

	private List<String> frameText() {
		List<String> text = new ArrayList<>();
		frame(text);
		return text;
	}

	private Ball ball() {
		// The ball is static on BallLevel, so it can be read without the view.
		return BallLevel.player;
	}

	private String title() {
		return view.currentLevel.levelTitle;
	}

	/**
	 * Puts the ball on the first active hole in the level's object list, then steps until the ball
	 * starts falling and again until the fall is over.
	 */
	private void fallOnce() {
		for (Object o : view.currentLevel.objects) {
			if (o instanceof Hole && ((Hole) o).isActive()) {
				ball().origin.copyFrom(((Hole) o).origin);
				break;
			}
		}
		runUntil(() -> ball().falling);
		runUntil(() -> !ball().falling);
	}

	/** Puts the ball on the goal and steps until the level is won. */
	private void winLevel() {
		BallLevel level = view.currentLevel;
		ball().origin.copyFrom(level.goal.origin);
		// Either condition ends the wait. In a challenge the next level is loaded without a touch,
		// while in other games the won level settles and waits for one.
		runUntil(() -> view.currentLevel != level || BallLevel.isSettled());
	}

	@Test
	public void freeGameRollsFallsAndWins() {
		play(menu.freeButton);
		assertEquals("Free Level 1", title());
		Ball ball = ball();
		Vector2 start = new Vector2(ball.origin);

		// Tilting with x = -9.8 rolls the ball right, and along this row it drops into a hole.
		tilt(-9.8f, 0);
		runUntil(() -> ball.falling);
		runUntil(() -> !ball.falling);
		// After a fall the ball is put back exactly at its start.
		assertEquals(start.x, ball.origin.x, 0);
		assertEquals(start.y, ball.origin.y, 0);
		assertEquals(1, BallLevel.getFallCount());

		tilt(0, 9.8f);
		run(1);
		// With a downward tilt, the ball comes to rest within half a pixel of y = 425 - 28 = 397
		// and has not drifted sideways.
		assertEquals(425 - 28, ball.origin.y, 0.5f);
		assertEquals(start.x, ball.origin.x, 0);

		tilt(-9.8f, 0);
		// From the lower row a right tilt reaches the goal, and isSettled turns true once the win
		// is complete.
		runUntil(BallLevel::isSettled);
		List<String> text = frameText();
		// Strings 1 and 2 of the drawn text report the time and the falls; string 0 is not
		// checked.
		assertEquals("level in " + view.currentLevel.getElapsed() + " seconds", text.get(1));
		assertEquals("and fell into 1 holes", text.get(2));

		touch();
		// After a win, a tap moves on to the next level.
		assertEquals(2, view.levelNumber);
		assertEquals("Free Level 2", title());
	}

	@Test
	public void blockStopsTheBall() {
		play(menu.freeButton);
		// Places the ball above level 1's block, inside its x range, before tilting it down.
		ball().origin.set(140, 100);
		tilt(0, 9.8f);
		run(1);
		// Level 1's block spans y 200 to 215 under x 100 to 220: the ball rests on it.
		assertEquals(200, ball().origin.y + 28, 1);
	}

	@Test
	public void wallHitAtSpeedVibratesAndRestingDoesNot() {
		play(menu.freeButton);
		tilt(0, 9.8f);
		// Tilting down rolls the ball into the lower wall fast enough to start a vibration.
		runUntil(() -> shadowOf(Ball.vibrator).isVibrating());
		assertEquals(425 - 28, ball().origin.y, 0.5f);

		// The rebounds die down, then the ball rests on the wall and starts no new vibration.
		run(2);
		// Advancing the main looper's clock by a second lets the earlier vibration end before the
		// final check.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		run(1);
		assertFalse(shadowOf(Ball.vibrator).isVibrating());
	}

	@Test
	public void touchPausesAndResumes() {
		play(menu.freeButton);
		tilt(0, 9.8f);
		// The first tap pauses: the frame shows "Paused", and 0.2 s of steps leave the ball where
		// it was despite the tilt.
		touch();
		assertTrue(frameText().contains("Paused"));
		float y = ball().origin.y;
		run(0.2f);
		assertEquals(y, ball().origin.y, 0);

		// A second tap resumes play, and the same tilt now moves the ball down.
		touch();
		assertFalse(frameText().contains("Paused"));
		run(0.2f);
		assertTrue(ball().origin.y > y);
	}

	@Test
	public void menuStepsWrapsAndFlips() {
		play(menu.freeButton);
		// Menu item 1 goes to the previous level and wraps from level 1 to level 50. Item 2 goes
		// to the next level and wraps back.
		shadowOf(controller.get()).clickMenuItem(1);
		assertEquals("Free Level 50", title());
		shadowOf(controller.get()).clickMenuItem(2);
		assertEquals("Free Level 1", title());

		Vector2 start = new Vector2(ball().origin);
		Vector2 goal = new Vector2(view.currentLevel.goal.origin);
		// Menu item 6 flips the level. The ball starts on the goal's spot and the goal moves to
		// the ball's old start, while the title stays the same.
		shadowOf(controller.get()).clickMenuItem(6);
		assertEquals("Free Level 1", title());
		assertEquals(goal.x, ball().origin.x, 0);
		assertEquals(goal.y, ball().origin.y, 0);
		assertEquals(start.x, view.currentLevel.goal.origin.x, 0);
		assertEquals(start.y, view.currentLevel.goal.origin.y, 0);
		// Only the level in play listens to the accelerometer.
		assertEquals(List.of(view.currentLevel), sensors.getListeners());
		// The swapped start is also where the ball comes back after a fall.
		assertEquals(goal.x, ball().startPos.x, 0);
	}

	@Test
	public void leavingKeepsTheLevel() {
		// Pausing the game activity and starting the same mode from the menu again resumes the
		// level last played in it. Free and animated games keep their own places.
		play(menu.freeButton);
		shadowOf(controller.get()).clickMenuItem(2);
		controller.pause();
		play(menu.freeButton);
		assertEquals("Free Level 2", title());

		play(menu.animatedButton);
		assertEquals("Animated Level 1", title());
		// From Animated Level 1, item 1 wraps to 10, the last animated level.
		shadowOf(controller.get()).clickMenuItem(1);
		controller.pause();
		play(menu.animatedButton);
		assertEquals("Animated Level 10", title());
	}

	@Test
	public void hardDemoPlaysLevelOneThenTwo() {
		// The hard button opens a demo dialog. Its positive button sends the game intent that
		// play() picks up.
		menu.hardButton.performClick();
		shadowOf(getMainLooper()).idle();
		play(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Hard Level 1", title());

		// Hard levels wait for a tap after a win before loading the next.
		winLevel();
		touch();
		assertEquals("Hard Level 2", title());
	}

	@Test
	public void animatedMoversMoveAndGoBackAfterAFall() {
		play(menu.animatedButton);
		// Collects each object that has a mover and checks that it starts at its mover's start x.
		List<GameObject> moving = new ArrayList<>();
		for (Object o : view.currentLevel.objects) {
			if (((GameObject) o).mover != null) {
				moving.add((GameObject) o);
				assertEquals(((GameObject) o).mover.start.x, ((GameObject) o).origin.x, 0);
			}
		}
		assertFalse(moving.isEmpty());

		run(0.5f);
		for (GameObject o : moving) {
			// Half a second of steps moves each mover more than half a pixel in x from its start.
			assertNotEquals(o.mover.start.x, o.origin.x, 0.5f);
		}

		// A fall puts every mover back exactly at its start position.
		fallOnce();
		assertEquals(1, BallLevel.getFallCount());
		for (GameObject o : moving) {
			assertEquals(o.mover.start.x, o.origin.x, 0);
			assertEquals(o.mover.start.y, o.origin.y, 0);
		}
	}

	@Test
	public void challengePlaysFiveLevelsThenShowsTheResult() {
		menu.challengeButton.performClick();
		// The challenge button shows flipper child 2, whose first button starts challenge 0.
		assertEquals(2, menu.viewFlipper.getDisplayedChild());
		play(menu.challengeButtons[0]);
		for (int i = 0; i < 5; i++) {
			// Each of the five levels is taken in order from row 0 of LevelSet.levelNames; only
			// the first has a fall.
			assertEquals(LevelSet.levelNames[0][i] + ".bbl", view.currentLevel.levelPath);
			if (i == 0) {
				fallOnce();
			}
			winLevel();
		}
		// After the fifth win the game has unregistered from the accelerometer.
		assertTrue(sensors.getListeners().isEmpty());
		// Idling runs any posted work before the result activity's intent is read.
		shadowOf(getMainLooper()).idle();
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(CompletedChallengeActivity.class.getName(), intent.getComponent().getClassName());

		// The result screen is built from that same intent, and its LevelSnapshot holds one result
		// per level.
		CompletedChallengeActivity done = Robolectric.buildActivity(CompletedChallengeActivity.class, intent).setup().get();
		LevelSnapshot snapshot = done.controller;
		LinearLayout rows = done.findViewById(R.id.completed_challenge_linear_layout);
		float time = 0;
		// Rows 0 to 4 show each level's falls and time. The expected text is built from the stored
		// elapsed value.
		for (int i = 0; i < 5; i++) {
			LevelResult result = snapshot.results[i];
			assertEquals(LevelSet.levelNames[0][i] + ".bbl", result.levelName);
			assertEquals("Challenge Level " + i + ": Falls: " + (i == 0 ? 1 : 0) + " Time: " + result.elapsed,
					((TextView) rows.getChildAt(i)).getText().toString());
			time += result.elapsed;
		}
		// One fall adds 2 seconds, so the total with penalties is the summed time plus 2, as rows
		// 5 to 8 show.
		float total = time + 2;
		assertEquals("Total Falls: 1", ((TextView) rows.getChildAt(5)).getText().toString());
		assertEquals("Penalty For Falls: 2.0 seconds", ((TextView) rows.getChildAt(6)).getText().toString());
		assertEquals("Total Time: " + time + " seconds", ((TextView) rows.getChildAt(7)).getText().toString());
		assertEquals("Total Time + Penalties: " + total + " seconds", ((TextView) rows.getChildAt(8)).getText().toString());
		// starsFor gives an index into the seven star images, from no stars (0) up to three stars
		// (6) in half-star steps. The shown image is matched by its intrinsic width.
		int stars = snapshot.starsFor(total);
		int[] images = { R.drawable.no_stars, R.drawable.half_star, R.drawable.one_star, R.drawable.one_half_star,
				R.drawable.two_star, R.drawable.two_half_star, R.drawable.three_star };
		assertEquals(app.getDrawable(images[stars]).getIntrinsicWidth(),
				((ImageView) rows.getChildAt(9)).getDrawable().getIntrinsicWidth());

		// The finished run is saved as the best for challenge 0 under challenge_time0 and
		// challenge_stars0.
		SharedPreferences best = app.getSharedPreferences("challenge_manager", Context.MODE_PRIVATE);
		assertEquals(total, best.getFloat("challenge_time0", 0), 0);
		assertEquals(stars, best.getInt("challenge_stars0", -1));

		// A slower run keeps the better total.
		best.edit().putFloat("challenge_time0", 1).commit();
		// Rebuilding the result screen with a worse total than the stored 1 second leaves the
		// stored best unchanged.
		Robolectric.buildActivity(CompletedChallengeActivity.class, intent).setup();
		assertEquals(1, best.getFloat("challenge_time0", 0), 0);
	}

	@Test
	public void starsRateATotalInHalfStepsOfTheChallengeTimes() throws Exception {
		// Builds the rating from the Challenge entry of the challenges.xml asset, the same kind of
		// LevelSnapshot that a finished challenge uses.
		LevelSnapshot rating = new LevelSet(new XmlParser(app.getAssets().open("challenges.xml")).getRoot()
				.findChild("Challenge")).snapshot();
		// challenges.xml: one star at 120 s, two at 90 s, three at 60 s.
		float[] totals = { 241, 200, 150, 110, 100, 80, 70, 50 };
		// Each expected value counts half stars, in the order of the star images: 241 s earns 0
		// and 50 s earns the full 6.
		int[] stars = { 0, 1, 2, 3, 4, 4, 5, 6 };
		for (int i = 0; i < totals.length; i++) {
			assertEquals(stars[i], rating.starsFor(totals[i]));
		}
	}

	@Test
	public void themesDrawWithTheirTextures() {
		// For themes 0, 1 and 2, the first colour of each pair is the open board and the second is
		// the block.
		int[][] colours = { { 0xC8A165, 0x7B4A21 }, { 0x9EA7AD, 0x4A525A }, { 0xEDE7E3, 0xA89F99 } };
		for (int theme = 0; theme < 3; theme++) {
			// Each pass saves a theme, then builds a new menu so the game it starts reads that
			// theme.
			app.getSharedPreferences("settings", 0).edit().putInt("theme", theme).commit();
			menu = Robolectric.buildActivity(BalanceBallFullActivity.class).setup().get();
			play(menu.freeButton);
			Bitmap frame = frame(new ArrayList<>());
			// Level 1: open board at (160, 100), its block at (160, 207).
			assertColour(colours[theme][0], frame.getPixel(160, 100));
			assertColour(colours[theme][1], frame.getPixel(160, 207));
		}
	}

	/** The level is cached in an RGB 565 bitmap, so each channel may be off by a few steps. */
	static void assertColour(int expected, int actual) {
		// RGB 565 keeps 5 bits for red and blue, which gives 32 levels about 8 apart (255 / 31 ≈
		// 8.2), so 8 per channel covers the rounding.
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}
}
