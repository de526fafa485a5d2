/*
 * Replaces JetPlayer's device calls so tests can read what the app sent: mute arrays, queued
 * segment numbers and play, pause and release calls, kept in static lists shared by every
 * instance; clear must run between tests because the lists outlive them.
 */
package com.fenrovex.StartUp;

import android.media.JetPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's JET engine is absent under Robolectric; this shadow records what the app sends it.
 */
@Implements(JetPlayer.class)
public class RecordingJetPlayer {
	static final List<boolean[]> muteArrays = new ArrayList<boolean[]>();
	static final List<Integer> segments = new ArrayList<Integer>();
	static final List<String> calls = new ArrayList<String>();

	static void clear() {
		muteArrays.clear();
		segments.clear();
		calls.clear();
	}

	@Implementation
	protected boolean setMuteArray(boolean[] muteArray, boolean sync) {
		// Cloned so that later changes the app makes to the same array leave the recorded entry as
		// it was.
		muteArrays.add(muteArray.clone());
		return true;
	}

	@Implementation
	protected boolean queueJetSegment(int segmentNum, int libNum, int repeatCount, int transpose,
			int muteFlags, byte userID) {
		segments.add(segmentNum);
		return true;
	}

	@Implementation
	protected boolean play() {
		calls.add("play");
		return true;
	}

	@Implementation
	protected boolean pause() {
		calls.add("pause");
		return true;
	}

	@Implementation
	protected void release() {
		calls.add("release");
	}
}
