// Stand-in for the Google Maps add-on that the device provides (not served): keeps its controller,
// overlays, satellite mode and zoom controls, and draws no map.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final ZoomControls zoomControls;
	private boolean satellite;

	/**
	 * No API key attribute is needed here, unlike the add-on, whose MapView throws without one.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomControls = new ZoomControls(context);
		zoomControls.setVisibility(View.GONE);
	}

	public MapController getController() {
		return controller;
	}

	public View getZoomControls() {
		return zoomControls;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean on) {
		satellite = on;
	}

	public void displayZoomControls(boolean takeFocus) {
		zoomControls.setVisibility(View.VISIBLE);
		if (takeFocus) {
			zoomControls.requestFocus();
		}
	}
}
