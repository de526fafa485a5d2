// Stand-in for the Google Maps add-on that the device provides (not served): the map screen's base.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
