/*
 * Checks the main menu as the launcher opens it. It covers which view-flipper screen each button
 * and back press shows, how settings are stored and applied, the challenge screen's bests and
 * locks, the store and web-page intents, and the level list's preview. Each test starts from a
 * menu built with the package's launch intent. Clicks idle the main looper so posted work such as
 * dialogs and preference listeners runs before the checks. Started activities are read from the
 * shadow and, where their screen matters, built from that intent.
 */
package com.lorreria.balanceball;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreria.lib.BAGLE.Network.InstructionActivity;
import com.lorreria.lib.BAGLE.Network.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {
	/**
	 * The store address that both the buy button and the locked dialogs' "Get Full Version!"
	 * button must open.
	 */
	private static final String STORE = "market://details?id=com.lorreria.balanceballfull";
	private final Context app = RuntimeEnvironment.getApplication();
	private BalanceBallFullActivity menu;

	@Before
	public void launch() {
		// The package's launch intent must name BalanceBallFullActivity, so the menu is the
		// launcher's entry point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.lorreria.balanceball");
		assertEquals(BalanceBallFullActivity.class.getName(), launch.getComponent().getClassName());
		menu = Robolectric.buildActivity(BalanceBallFullActivity.class, launch).setup().get();
	}

	private void back() {
		// Sends a full back press, down then up, as the system does.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void click(View view) {
		view.performClick();
		// Idling runs what the click posted, such as a dialog or a screen change.
		shadowOf(getMainLooper()).idle();
	}

	private int shown() {
		return menu.viewFlipper.getDisplayedChild();
	}

	private AlertDialog dialog() {
		// Idles first so a dialog posted by the last click is the latest one found.
		shadowOf(getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The layout that a page activity builds in code. */
	private ViewGroup page(Activity activity) {
		// The first child of the content frame is the layout the activity set in code.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private int imageWidth(int id) {
		// Drawables are compared by intrinsic width, so a check passes when the shown image has
		// the same width as the expected one.
		return ((ImageView) menu.findViewById(id)).getDrawable().getIntrinsicWidth();
	}

	private void assertStorePageAsked() {
		// Reading the started intent removes it, so each call checks the next store request.
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
	}

	@Test
	public void launcherOpensTheMainMenu() {
		// Flipper child 0 is the main menu.
		assertEquals(0, shown());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.logo).getVisibility());
		assertEquals("Play", menu.playButton.getText().toString());
		assertEquals("Settings", menu.settingsButton.getText().toString());
		assertEquals("High Scores", menu.highScoresButton.getText().toString());
		assertEquals("Buy", menu.buyButton.getText().toString());
		assertTrue(menu.playButton.isShown());
	}

	@Test
	public void buttonsAndBackNavigate() {
		// Screens by flipper child: 1 play, 2 challenges, 3 settings, 4 level groups, 5 one
		// group's levels. Back from 4 goes to 1, not 0.
		click(menu.playButton);
		assertEquals(1, shown());
		click(menu.challengeButton);
		assertEquals(2, shown());
		back();
		assertEquals(1, shown());
		back();
		assertEquals(0, shown());

		click(menu.settingsButton);
		assertEquals(3, shown());
		back();
		assertEquals(0, shown());

		click(menu.findViewById(R.id.logo));
		assertEquals(4, shown());
		menu.levelBunchView.performItemClick(null, 0, 0);
		assertEquals(5, shown());
		back();
		assertEquals(4, shown());
		back();
		assertEquals(1, shown());
		back();
		assertEquals(0, shown());
		// Back on the main menu finishes the activity; on the other screens it only changes
		// screens.
		assertFalse(menu.isFinishing());
		back();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void settingsAreShownKeptOnBackAndApplied() {
		click(menu.settingsButton);
		// Defaults are sensitivity 5, sound off, vibration on and the Wood theme.
		assertEquals(5, menu.sensitivitySeekBar.getProgress());
		assertEquals(" 5", menu.sensitivityLabel.getText().toString());
		assertFalse(menu.soundCheckBox.isChecked());
		assertTrue(menu.vibrationCheckBox.isChecked());
		assertEquals("Wood", menu.themeSpinner.getSelectedItem().toString());

		menu.sensitivitySeekBar.setProgress(0);
		// Progress 0 is raised to 1, so sensitivity never falls below 1. The label keeps a leading
		// space.
		assertEquals(1, menu.sensitivitySeekBar.getProgress());
		assertEquals(" 1", menu.sensitivityLabel.getText().toString());
		menu.sensitivitySeekBar.setProgress(8);
		assertEquals(" 8", menu.sensitivityLabel.getText().toString());
		menu.soundCheckBox.setChecked(true);
		menu.vibrationCheckBox.setChecked(false);
		menu.themeSpinner.setSelection(2);
		// Back from settings writes the values to the "settings" preferences and to the static
		// fields the game reads.
		back();

		SharedPreferences settings = app.getSharedPreferences("settings", 0);
		assertEquals(8, settings.getInt("sensitivity", 0));
		assertTrue(settings.getBoolean("sound", false));
		assertFalse(settings.getBoolean("vibrate", true));
		assertEquals(2, settings.getInt("theme", 0));
		assertEquals(8, Ball.sensitivity, 0);
		assertTrue(BallLevel.soundEnabled);
		assertFalse(BallLevel.vibrationEnabled);
		assertEquals(2, BallLevel.theme);

		// A stored change shows on the settings screen (SettingsPreferenceListener).
		settings.edit().putInt("sensitivity", 3).commit();
		shadowOf(getMainLooper()).idle();
		// A change written straight to the preferences reaches the open settings screen after the
		// looper runs.
		assertEquals(3, menu.sensitivitySeekBar.getProgress());

		BalanceBallFullActivity again = Robolectric.buildActivity(BalanceBallFullActivity.class).setup().get();
		assertEquals(" 3", again.sensitivityLabel.getText().toString());
		// A new menu reads the stored values, and theme 2 is Marble.
		assertEquals("Marble", again.themeSpinner.getSelectedItem().toString());

		// SettingsStore is saved on pause and loaded on resume.
		SettingsStore.sensitivity = 7;
		Robolectric.buildActivity(BalanceBallFullActivity.class).setup().pause();
		SettingsStore.sensitivity = 1;
		Robolectric.buildActivity(BalanceBallFullActivity.class).setup();
		// The pause of one menu saved 7, and the next menu's resume loaded it over the 1 set in
		// between.
		assertEquals(7, SettingsStore.sensitivity);
	}

	@Test
	public void challengeScreenShowsBestsAndLocksTheFullVersion() {
		click(menu.playButton);
		click(menu.challengeButton);
		// Without a stored best, the time reads N/A and no stars are shown.
		assertEquals("Best Time: N/A", text(menu, R.id.challenge_1_text));
		assertEquals(imageWidth(R.id.challenge_1_image), app.getDrawable(R.drawable.no_stars).getIntrinsicWidth());

		// Storing a best of 42.5 s with 4 stars, which maps to the two_star image, updates the
		// open screen once the looper runs.
		app.getSharedPreferences("challenge_manager", 0).edit()
				.putFloat("challenge_time0", 42.5f).putInt("challenge_stars0", 4).commit();
		shadowOf(getMainLooper()).idle();
		assertEquals("Best Time: 42.5", text(menu, R.id.challenge_1_text));
		assertEquals(imageWidth(R.id.challenge_1_image), app.getDrawable(R.drawable.two_star).getIntrinsicWidth());
		// Bests are kept per challenge, so challenge 10 still has none.
		assertEquals("Best Time: N/A", text(menu, R.id.challenge_10_text));

		// A locale that writes a decimal comma shows the best time as well.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			app.getSharedPreferences("challenge_manager", 0).edit().putFloat("challenge_time0", 12.3456f).commit();
			shadowOf(getMainLooper()).idle();
			// The time is rounded to two decimals and keeps a decimal point under the German
			// locale.
			assertEquals("Best Time: 12.35", text(menu, R.id.challenge_1_text));
		} finally {
			Locale.setDefault(locale);
		}

		click(menu.challengeButtons[0]);
		Intent game = shadowOf(menu).getNextStartedActivity();
		// Challenge 1 sends type "challenge" with the zero-based index 0.
		assertEquals("challenge", game.getStringExtra("type"));
		assertEquals(0, game.getIntExtra("level", -1));

		click(menu.challengeButtons[2]);
		// Challenge 3 is locked in this version: it shows a dialog and starts no game.
		AlertDialog locked = dialog();
		assertEquals("Challenge 3 is only available in the full version!", shadowOf(locked).getMessage().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void easyIsLockedAndHardIsADemo() {
		// Easy is locked outright. Hard opens a demo dialog whose positive button starts hard
		// level 1.
		click(menu.easyButton);
		assertEquals("The 1000 Easy levels are only available in the full version!",
				shadowOf(dialog()).getMessage().toString());

		click(menu.hardButton);
		AlertDialog demo = dialog();
		assertEquals("Demo", shadowOf(demo).getTitle().toString());
		click(demo.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent hard = shadowOf(menu).getNextStartedActivity();
		assertEquals("hard", hard.getStringExtra("type"));
		assertEquals(1, hard.getIntExtra("level", 0));
	}

	@Test
	public void buyAndGetFullVersionOpenTheStorePage() {
		click(menu.buyButton);
		assertStorePageAsked();

		click(menu.easyButton);
		AlertDialog locked = dialog();
		// The locked dialog's negative button also asks for the store page.
		Button getFull = locked.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Get Full Version!", getFull.getText().toString());
		click(getFull);
		assertStorePageAsked();

		// Nothing on this device opens the store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checks on, a store intent that nothing resolves fails to start, and the
		// menu shows an error dialog instead.
		click(menu.buyButton);
		assertEquals("Unable to launch market!", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void webPagesOpenWithABackButton() {
		click(menu.highScoresButton);
		Intent scores = shadowOf(menu).getNextStartedActivity();
		click(menu.instructionsButton);
		Intent instructions = shadowOf(menu).getNextStartedActivity();
		click(menu.privacyButton);
		Intent privacy = shadowOf(menu).getNextStartedActivity();
		// High scores, instructions and privacy each open WebViewActivity with a url extra.
		for (Intent page : new Intent[] { scores, instructions, privacy }) {
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
			ViewGroup content = page(web);
			// Child 0 is the Back button and child 1 is the WebView that loaded the url extra.
			Button backButton = (Button) content.getChildAt(0);
			assertEquals("Back", backButton.getText().toString());
			assertEquals(page.getStringExtra("url"), shadowOf((WebView) content.getChildAt(1)).getLastLoadedUrl());
			backButton.performClick();
			assertTrue(web.isFinishing());
		}
		// Each page's url names its own subject.
		assertTrue(scores.getStringExtra("url").contains("high_score"));
		assertTrue(instructions.getStringExtra("url").contains("instructions"));
		assertTrue(privacy.getStringExtra("url").contains("privacy"));

		Intent page = new Intent(app, InstructionActivity.class).putExtra("url", "http://www.game-studio.example/");
		InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class, page).setup().get();
		// InstructionActivity's first child is a button that finishes it.
		Button returnButton = (Button) page(instruction).getChildAt(0);
		assertEquals("Return to Game!", returnButton.getText().toString());
		returnButton.performClick();
		assertTrue(instruction.isFinishing());

		Intent noUrl = new Intent(app, InstructionActivity.class).putExtra("other", 1);
		// Without a url extra the activity finishes during create.
		assertTrue(Robolectric.buildActivity(InstructionActivity.class, noUrl).create().get().isFinishing());
	}

	@Test
	public void levelListsPreviewAndPlayALevel() {
		// The preview draws a level, which registers for the accelerometer, so one is added first.
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		click(menu.findViewById(R.id.logo));
		// The logo shows ten groups of free levels, labelled Free Level 1 to Free Level 10.
		assertEquals(10, menu.levelBunchAdapter.getCount());
		assertEquals("Free Level 1", ((TextView) menu.levelBunchAdapter.getItem(0)).getText().toString());
		assertEquals("Free Level 10", ((TextView) menu.levelBunchAdapter.getItem(9)).getText().toString());

		menu.levelBunchView.performItemClick(null, 2, 0);
		// Group index 2 lists a single level, Free Level 3.
		assertEquals(1, menu.levelListAdapter.getCount());
		assertEquals("Free Level 3", ((TextView) menu.levelListAdapter.getItem(0)).getText().toString());

		menu.levelListView.performItemClick(null, 0, 0);
		// Clicking a level opens a preview dialog rather than starting the game.
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview.isShowing());
		assertEquals("Free Level 3 Preview:", shadowOf(preview).getTitle().toString());
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_image)).getDrawable();
		// A 112 x 171 picture of the level: its wood board shows in the middle.
		assertEquals(112, picture.getBitmap().getWidth());
		GameTest.assertColour(0xC8A165, picture.getBitmap().getPixel(56, 23));
		// The level drawn for the picture no longer listens to the accelerometer.
		assertTrue(sensors.getListeners().isEmpty());

		// Button01 closes the preview and starts free level 3 in the game activity.
		preview.findViewById(R.id.Button01).performClick();
		assertFalse(preview.isShowing());
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(BalanceBallGameLauncherActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("free", game.getStringExtra("type"));
		assertEquals(3, game.getIntExtra("level", 0));

		menu.levelListView.performItemClick(null, 0, 0);
		Dialog cancelled = ShadowDialog.getLatestDialog();
		// Button02 closes the preview and starts nothing.
		cancelled.findViewById(R.id.Button02).performClick();
		assertFalse(cancelled.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
