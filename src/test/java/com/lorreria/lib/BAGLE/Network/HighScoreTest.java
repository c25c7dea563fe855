package com.lorreria.lib.BAGLE.Network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.lorreria.balanceball.CompletedChallengeActivity;
import com.lorreria.balanceball.LevelSet;
import com.lorreria.lib.BAGLE.xml.XmlParser;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	private static final String SERVER = "http://scores.example/bagl/";
	private final Context app = RuntimeEnvironment.getApplication();
	private ScoreServer scores;

	@After
	public void stopServer() {
		// Only some tests start a server; the others leave this null.
		if (scores != null) {
			scores.stop();
		}
	}

	private void submit(String name, float score) throws InterruptedException {
		// Submits for level 1 of "balanceball". The join makes the score stored before the next
		// submission or check, so places come out in call order.
		ScoreSubmitter submitter = new ScoreSubmitter(SERVER, "balanceball", name, 1, score, app);
		submitter.start();
		submitter.join();
	}

	/** Waits for an activity that a background thread starts from the given one. */
	private Intent startedFrom(Activity activity) throws InterruptedException {
		// Polls up to 200 times, 50 ms apart, so it waits about ten seconds before giving up with
		// null.
		for (int i = 0; i < 200; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Waits for a background thread to finish the given activity. */
	private static boolean finishes(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
		}
		return activity.isFinishing();
	}

	private Intent entryFor(float score) {
		return new Intent(app, NewHighScoreActivity.class).putExtra("url", SERVER)
				.putExtra("game_name", "balanceball").putExtra("level", 1).putExtra("score", score);
	}

	private GetHighScoreActivity showScores(Intent intent) throws InterruptedException {
		GetHighScoreActivity list = Robolectric.buildActivity(GetHighScoreActivity.class, intent).setup().get();
		// Joins the fetch thread first, then idles the main looper so that UI updates posted from
		// that thread are run before rows are read.
		list.fetcher.join();
		shadowOf(getMainLooper()).idle();
		return list;
	}

	private static TextView row(GetHighScoreActivity list, int i) {
		// Rows are read by child index; the assertions treat index 2 as the level header and index
		// 3 onward as places.
		return (TextView) list.scoreLayout.getChildAt(i);
	}

	@Test
	public void finishedChallengeEndsInTheHighScoreList() throws Exception {
		// Port 0 picks a free port, and start() points the proxy properties at it.
		scores = ScoreServer.start(0);
		submit("Ann", 10);
		submit("Bob", 20);
		submit("Cid", 30);

		LevelSet set = new LevelSet(new XmlParser(app.getAssets().open("challenges.xml")).getRoot().findChild("Challenge"));
		for (int i = 0; i < 5; i++) {
			// Gives all five challenge results the same elapsed time; the single fall below is the
			// only other difference.
			set.results[i].elapsed = 10;
		}
		set.results[0].falls = 1;
		Intent finished = new Intent(app, CompletedChallengeActivity.class).putExtra("controller", set.snapshot());
		Activity done = Robolectric.buildActivity(CompletedChallengeActivity.class, finished).setup().get();

		Intent highScore = startedFrom(done);
		assertEquals(NewHighScoreActivity.class.getName(), highScore.getComponent().getClassName());
		// The test expects this total score for these results.
		assertEquals(52f, highScore.getFloatExtra("score", 0), 0);
		assertEquals(1, highScore.getIntExtra("level", 0));
		NewHighScoreActivity entry = Robolectric.buildActivity(NewHighScoreActivity.class, highScore).setup().get();
		entry.nameInput.setText("Zoe<b>;'*#\nWinterbottom-Smith");
		entry.submitButton.performClick();
		GetHighScoreActivity list = showScores(startedFrom(entry));
		assertTrue(finishes(entry));
		assertEquals("Level 1", row(list, 2).getText().toString());
		assertEquals("1. Ann 10.0", row(list, 3).getText().toString());
		// The server keeps times lowest first, so 52 ranks after 10, 20 and 30. The name is
		// expected with its symbols and newline dropped and cut short.
		assertEquals("4. ZoebWinterbot 52.0", row(list, 6).getText().toString());
		assertEquals(Color.WHITE, row(list, 2).getCurrentTextColor());
		// Header row 2 is white; places one to three (rows 3 to 5) each get their own colour.
		assertEquals(Color.rgb(255, 215, 0), row(list, 3).getCurrentTextColor());
		assertEquals(Color.rgb(220, 220, 220), row(list, 4).getCurrentTextColor());
		assertEquals(Color.rgb(184, 134, 11), row(list, 5).getCurrentTextColor());
	}

	@Test
	public void checkerFindsOnlyTimesThatBeatAPlace() throws Exception {
		scores = ScoreServer.start(0);
		for (int i = 1; i <= 10; i++) {
			submit("Player" + i, i);
		}
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Players 1 to 10 fill all ten places with times 1 to 10. A time of 10.5 beats none of
		// them, so no activity starts; 9.5 beats the tenth place, so one does.
		new HighScoreChecker(from, SERVER, "balanceball", 1, 10.5f).run();
		assertNull(shadowOf(from).getNextStartedActivity());
		new HighScoreChecker(from, SERVER, "balanceball", 1, 9.5f).run();
		assertNotNull(shadowOf(from).getNextStartedActivity());
	}

	@Test
	public void emptyNameIsRefusedAndTheScreenIsKeptOnOnlyWhileShown() {
		// No server is started, and the empty name is refused before any request is sent.
		ActivityController<NewHighScoreActivity> shown = Robolectric.buildActivity(NewHighScoreActivity.class, entryFor(52)).setup();
		NewHighScoreActivity entry = shown.get();
		entry.submitButton.performClick();
		assertEquals("Please enter a name before submitting!", entry.errorText.getText().toString());
		assertNull(shadowOf(entry).getNextStartedActivity());

		// A dialog over the screen pauses and resumes it with no stop between.
		shown.pause().resume().pause().stop();
		assertFalse(entry.wakeLock.isHeld());
	}

	@Test
	public void submitWaitsForASlowServerOffTheUiThread() throws Exception {
		// The socket is bound but never accepts, so a proxied request connects and then waits with
		// no reply.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			// The server takes connections and answers nothing until it is closed, three seconds on.
			new Thread(() -> {
				try {
					Thread.sleep(3000);
					silent.close();
				} catch (Exception e) {
				}
			}).start();
			NewHighScoreActivity entry = Robolectric.buildActivity(NewHighScoreActivity.class, entryFor(52)).setup().get();
			entry.nameInput.setText("Ann");
			entry.submitButton.performClick();
			// The click has to return while the request is still pending, with the button disabled
			// so it can't be sent twice.
			assertFalse(entry.isFinishing());
			assertFalse(entry.submitButton.isEnabled());

			// Closing the socket ends the wait early; the screen is still expected to move on to
			// the list and finish.
			silent.close();
			assertEquals(GetHighScoreActivity.class.getName(), startedFrom(entry).getComponent().getClassName());
			assertTrue(finishes(entry));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void listLeavesOutABlankLine() throws Exception {
		// A file URL is read directly, with no proxy involved.
		File page = File.createTempFile("scores", ".txt");
		Files.writeString(page.toPath(), "Level 1\n\n1. Ann 10.0\n");
		GetHighScoreActivity list = showScores(new Intent(app, GetHighScoreActivity.class).putExtra("url", page.toURI().toString()));
		assertEquals("Level 1", row(list, 2).getText().toString());
		assertEquals("1. Ann 10.0", row(list, 3).getText().toString());
		page.delete();
	}

	@Test
	public void listSaysSoWhenTheServerIsNotThere() throws Exception {
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			// The port is freed when the block closes it, so connections to it are expected to be
			// refused.
			closed = socket.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closed));
		try {
			Intent intent = new Intent(app, GetHighScoreActivity.class)
					.putExtra("url", SERVER + "high_scores_android_client.php?id=balanceball&level=1");
			// A failed fetch shows this message in the header view instead of rows.
			assertEquals("Error retrieving data from server!", showScores(intent).headerView.getText().toString());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
