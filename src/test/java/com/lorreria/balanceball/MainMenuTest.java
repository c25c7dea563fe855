package com.lorreria.balanceball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private BalanceBallFullActivity menu;

	@Before
	public void launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorreria.balanceball");
		assertEquals(BalanceBallFullActivity.class.getName(), launch.getComponent().getClassName());
		menu = Robolectric.buildActivity(BalanceBallFullActivity.class, launch).setup().get();
	}

	@Test
	public void launcherOpensTheMainMenu() {
		assertEquals(0, menu.viewFlipper.getDisplayedChild());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.logo).getVisibility());
		assertEquals("Play", menu.playButton.getText().toString());
		assertEquals("Settings", menu.settingsButton.getText().toString());
		assertEquals("High Scores", menu.highScoresButton.getText().toString());
		assertEquals("Buy", menu.buyButton.getText().toString());
		assertTrue(menu.playButton.isShown());
	}
}
