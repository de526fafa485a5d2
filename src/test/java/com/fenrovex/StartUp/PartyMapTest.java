/*
 * Runs the party map screen against a local CommunityServer and Robolectric's location manager:
 * each test reaches the screen as the app does (main menu, then comunidad's map button), feeds GPS
 * fixes and reads the map through MapState. The screen must post the user's fix, mark the user
 * first and then each party the server answers, and recentre on later fixes; open waits for the
 * answer, launch does not.
 */
package com.fenrovex.StartUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.MapState;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.CommunityServer;

@RunWith(HttpClientRunner.class)
public class PartyMapTest {

	/**
	 * Title and snippet that the user's own marker carries.
	 */
	private static final String OWN = "Mi posici\ufffdn";
	private CommunityServer server;
	private LocationManager gps;

	@Before
	public void serverAndFix() throws Exception {
		server = CommunityServer.start();
		gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		fix(40.4167754, -3.7038019);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void openingCentresOnTheFixAndShowsTheUserFirst() throws Exception {
		PartyMap first = open().get();
		MapView map = (MapView) first.findViewById(R.id.map);
		// The expected value shows the fix becomes microdegrees truncated toward zero: -3.7038019
		// gives -3703801, not the rounded -3703802.
		assertEquals("40416775,-3703801", MapState.center(map));
		assertEquals(17, MapState.zoom(map));
		// The screen must move the map's zoom controls into its R.id.zoom container as that
		// container's first child.
		assertSame(map.getZoomControls(), ((ViewGroup) first.findViewById(R.id.zoom)).getChildAt(0));
		assertEquals(List.of(OWN + "|" + OWN + "|40416775,-3703801"), MapState.items(map.getOverlays().get(0)));
		assertTrue(map.getOverlays().get(1) instanceof MyLocationOverlay);
	}

	@Test
	public void eachOpeningPostsThePositionAndPartiesFollowInTheServersOrder() throws Exception {
		open();
		fix(41.3851, 2.1734);
		open();
		fix(37.3891, -5.9845);
		List<String> items = MapState.items(((MapView) open().get().findViewById(R.id.map)).getOverlays().get(0));
		assertEquals(3, items.size());
		assertTrue(items.get(0).endsWith("|37389100,-5984500"));
		assertTrue(items.get(1), items.get(1).startsWith("127.0.0.1|"));
		assertTrue(items.get(1).endsWith("|40416775,-3703801"));
		assertTrue(items.get(2).endsWith("|41385100,2173400"));
	}

	@Test
	public void tappingAnItemToastsItsSnippet() throws Exception {
		// The first opening posts a position, so the second gets back one party, at item 1 after
		// the user's marker.
		open();
		List<Overlay> overlays = ((MapView) open().get().findViewById(R.id.map)).getOverlays();
		String party = MapState.items(overlays.get(0)).get(1);
		assertTrue(MapState.tap(overlays.get(0), 1));
		// The toast must show the snippet, the second field of MapState's title|snippet|point
		// form.
		assertEquals(party.split("\\|")[1], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewLocationRecentresTheMap() throws Exception {
		MapView map = (MapView) open().get().findViewById(R.id.map);
		fix(-33.8688, 151.2093);
		assertEquals("-33868800,151209300", MapState.center(map));
	}

	@Test
	public void keysToggleSatelliteAndShowZoomControls() throws Exception {
		PartyMap screen = open().get();
		MapView map = (MapView) screen.findViewById(R.id.map);
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_S, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S)));
		assertTrue(map.isSatellite());
		screen.onKeyDown(KeyEvent.KEYCODE_S, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
		assertFalse(map.isSatellite());

		assertEquals(View.GONE, map.getZoomControls().getVisibility());
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_Z, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z)));
		assertEquals(View.VISIBLE, map.getZoomControls().getVisibility());

		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void withNoFixYetTheMapOpensAndTheFirstFixCentresIt() throws Exception {
		// With no last-known location the screen opens before any fix, so only the my-location
		// overlay is added until one comes.
		shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		MapView map = (MapView) launch().get().findViewById(R.id.map);
		assertEquals(1, map.getOverlays().size());
		assertTrue(map.getOverlays().get(0) instanceof MyLocationOverlay);
		fix(-33.8688, 151.2093);
		assertEquals("-33868800,151209300", MapState.center(map));
	}

	@Test
	public void aServerThatDoesNotAnswerDoesNotHoldUpTheMap() throws Exception {
		// The server must be down so whileUnanswered can bind port 443 itself; launch is used
		// because open would wait for an answer that never comes.
		server.stop();
		PartyMap screen = Screens.whileUnanswered(443, () -> launch()).get();
		List<Overlay> overlays = ((MapView) screen.findViewById(R.id.map)).getOverlays();
		// After the silent server hangs up, the items overlay must still appear, holding only the
		// user's marker.
		Screens.await(() -> overlays.size() == 2);
		assertEquals(List.of(OWN + "|" + OWN + "|40416775,-3703801"), MapState.items(overlays.get(0)));
	}

	@Test
	public void compassFollowsResumeAndPauseAndStopEndsUpdatesUntilRestart() throws Exception {
		ActivityController<PartyMap> controller = open();
		Overlay me = ((MapView) controller.get().findViewById(R.id.map)).getOverlays().get(1);
		assertTrue(MapState.compassEnabled(me));
		controller.pause();
		assertFalse(MapState.compassEnabled(me));
		controller.resume();
		assertTrue(MapState.compassEnabled(me));
		// After stop no GPS request may remain; restart then resume must register one again, which
		// the recentring on the next fix shows.
		controller.pause().stop();
		assertTrue(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		controller.restart().resume();
		fix(-33.8688, 151.2093);
		assertEquals("-33868800,151209300", MapState.center((MapView) controller.get().findViewById(R.id.map)));
	}

	/** PartyMap once the parties that it asked the server for have come. */
	private ActivityController<PartyMap> open() throws InterruptedException {
		ActivityController<PartyMap> screen = launch();
		// Two overlays, items and my-location, mean the server's answer has come and been placed.
		Screens.await(() -> ((MapView) screen.get().findViewById(R.id.map)).getOverlays().size() == 2);
		return screen;
	}

	/** PartyMap as comunidad's map button starts it. */
	private ActivityController<PartyMap> launch() {
		comunidad board = Screens.fromMenu(R.id.gocommunity, comunidad.class);
		board.findViewById(R.id.mapbutton).performClick();
		// Builds the screen from the very intent comunidad sent, so whatever it carries reaches
		// PartyMap.
		return Robolectric.buildActivity(PartyMap.class, shadowOf(board).getNextStartedActivity()).setup();
	}

	/** A GPS fix, as the device's location service reports it. */
	private void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		// Idling the main looper runs what the location callbacks posted, so the map is updated
		// before the test reads it.
		shadowOf(gps).simulateLocation(location);
		ShadowLooper.idleMainLooper();
	}
}
