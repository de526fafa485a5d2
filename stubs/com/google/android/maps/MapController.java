// Stand-in for the Google Maps add-on that the device provides (not served): keeps the centre and
// zoom it is given.
package com.google.android.maps;

public class MapController {
	GeoPoint center;
	int zoom;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	/**
	 * Kept as given here; the add-on clamps the level to the map's range.
	 */
	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}
}
