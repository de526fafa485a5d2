/*
 * Lives in the Maps package so tests can read its package-private fields, the controller's last
 * centre and zoom, an items overlay's populated list and the compass flag, and can call an
 * overlay's protected onTap as a tap would.
 */
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

/** Reads what the Maps stand-in was given, and taps as the add-on would. */
public final class MapState {

	public static String center(MapView map) {
		GeoPoint center = map.getController().center;
		return center.latitudeE6 + "," + center.longitudeE6;
	}

	public static int zoom(MapView map) {
		return map.getController().zoom;
	}

	/** Each populated item as title|snippet|latitudeE6,longitudeE6. */
	public static List<String> items(Overlay overlay) {
		List<String> items = new ArrayList<String>();
		// Only items read by the last populate call appear here.
		for (OverlayItem item : ((ItemizedOverlay<?>) overlay).populated) {
			items.add(item.title + "|" + item.getSnippet() + "|" + item.point.latitudeE6 + "," + item.point.longitudeE6);
		}
		return items;
	}

	public static boolean tap(Overlay overlay, int index) {
		return ((ItemizedOverlay<?>) overlay).onTap(index);
	}

	public static boolean compassEnabled(Overlay overlay) {
		return ((MyLocationOverlay) overlay).compassEnabled;
	}
}
