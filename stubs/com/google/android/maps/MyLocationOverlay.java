// Stand-in for the Google Maps add-on that the device provides (not served): remembers whether the
// compass is on.
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	boolean compassEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	/**
	 * Always true here; the add-on answers false when it can't enable the compass.
	 */
	public boolean enableCompass() {
		compassEnabled = true;
		return true;
	}

	public void disableCompass() {
		compassEnabled = false;
	}
}
