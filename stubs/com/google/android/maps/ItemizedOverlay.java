// Stand-in for the Google Maps add-on that the device provides (not served): keeps the items that
// populate() reads from the subclass; taps reach onTap as the add-on would call it.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	final List<Item> populated = new ArrayList<Item>();

	/**
	 * The marker is ignored here; the add-on draws it for each item.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected final void populate() {
		populated.clear();
		for (int i = 0; i < size(); i++) {
			populated.add(createItem(i));
		}
	}

	public abstract int size();

	protected abstract Item createItem(int i);

	protected boolean onTap(int index) {
		return false;
	}

	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}
}
