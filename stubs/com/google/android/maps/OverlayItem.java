// Stand-in for the Google Maps add-on that the device provides (not served): one marked point.
package com.google.android.maps;

/**
 * Title and point are plain fields here; the add-on offers getTitle and getPoint.
 */
public class OverlayItem {
	final GeoPoint point;
	final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getSnippet() {
		return snippet;
	}
}
