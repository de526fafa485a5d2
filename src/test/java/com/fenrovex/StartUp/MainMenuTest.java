/*
 * Drives the main menu under Robolectric: each test gets a freshly created menu, clicks its
 * buttons and checks which layout shows, which screen each button starts, and that the menu holds
 * a wake lock until it is destroyed.
 */
package com.fenrovex.StartUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.PowerManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(HttpClientRunner.class)
public class MainMenuTest {

	/**
	 * JUnit makes a new instance for every test, so setup runs create, start and resume once per
	 * test and no menu state carries over between tests.
	 */
	private final ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
	private final MainMenu menu = controller.get();

	@Test
	public void menuShowsAndCreditsAreHidden() {
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menuLayout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.creditLayout).getVisibility());
	}

	@Test
	public void creditsOpenAndBackReturns() {
		menu.findViewById(R.id.creditbutton).performClick();
		assertEquals(View.GONE, menu.findViewById(R.id.menuLayout).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.creditLayout).getVisibility());

		menu.findViewById(R.id.credits).performClick();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menuLayout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.creditLayout).getVisibility());
	}

	@Test
	public void buttonsStartTheirScreens() {
		assertStarts(R.id.godj, DjIt.class);
		assertStarts(R.id.gocomposition, Compositor.class);
		assertStarts(R.id.gocommunity, comunidad.class);
	}

	private void assertStarts(int button, Class<? extends Activity> screen) {
		menu.findViewById(button).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each call checks only
		// what the click just started.
		assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wakeLockIsHeldUntilDestroy() {
		// The latest wake lock is taken to be the menu's, since the setup above is the only code
		// here that can create one.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.destroy();
		assertFalse(lock.isHeld());
	}
}
