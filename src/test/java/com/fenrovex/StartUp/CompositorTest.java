/*
 * Drives the Compositor screen through Screens helpers and checks what the user sees against the
 * state behind it: cell backgrounds, the two mute masks, the saveMatrix string, the rows in the
 * song store and the calls recorded by RecordingJetPlayer. Each test starts from a screen newly
 * opened from the menu, after the recorder is cleared. songs reads the store through its own
 * NotesDbAdapter.
 */
package com.fenrovex.StartUp;

import static com.fenrovex.StartUp.Screens.click;
import static com.fenrovex.StartUp.Screens.drawableOf;
import static com.fenrovex.StartUp.Screens.pick;
import static com.fenrovex.StartUp.Screens.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(HttpClientRunner.class)
@Config(shadows = RecordingJetPlayer.class)
public class CompositorTest {

	private Compositor compositor;

	@Before
	public void openFromMenu() {
		// RecordingJetPlayer keeps its records in static lists reached through the class, so
		// without clearing them one test's calls would show up in the next test's assertions.
		RecordingJetPlayer.clear();
		compositor = Screens.fromMenu(R.id.gocomposition, Compositor.class);
	}

	@Test
	public void tappingACellTogglesItAndRebuildsBothMasks() {
		// The asserted cases here and in loadRestoresCellsAndMasks fit one layout. The cell at
		// zero-based row r and column c is character r*8+c of saveMatrix. It is also track
		// r*4+c%4+1 of muteMask0 when c is below 4, and of muteMask1 otherwise. cell32 is r=2,
		// c=1, so it is track 10 of muteMask0, and a full cell sets its track to false.
		click(compositor, R.id.cell32); // row 2, column 1
		assertEquals(R.drawable.fullcell, drawableOf(compositor.findViewById(R.id.cell32).getBackground()));
		assertFalse(compositor.muteMask0[10]);
		assertTrue(compositor.muteMask1[10]);

		// cell36 is r=2, c=5, which is track 2*4+1+1=10 again but in muteMask1, so both masks now
		// hold false at 10.
		click(compositor, R.id.cell36); // row 2, column 5: the same track in the other mask
		assertFalse(compositor.muteMask1[10]);

		click(compositor, R.id.cell32);
		assertEquals(R.drawable.emptycell, drawableOf(compositor.findViewById(R.id.cell32).getBackground()));
		assertTrue(compositor.muteMask0[10]);
		// With cell32 cleared, only cell36 is full, so the single T of the 56 characters sits at
		// 2*8+5=21.
		assertEquals(56, compositor.saveMatrix().length());
		assertEquals(21, compositor.saveMatrix().indexOf('T'));
	}

	@Test
	public void tempoRequeuesItsSegmentAndStopsAtTheBounds() {
		TextView bpm = (TextView) compositor.findViewById(R.id.compositorbpm);
		assertEquals("90 BPM", bpm.getText().toString());
		click(compositor, R.id.plusbutton);
		assertEquals("95 BPM", bpm.getText().toString());
		assertEquals(Integer.valueOf(6), RecordingJetPlayer.segments.get(RecordingJetPlayer.segments.size() - 1));

		// Thirty clicks are more than the range needs, so the display has to stop at 60 and later
		// at 160 instead of passing them.
		for (int i = 0; i < 30; i++) {
			click(compositor, R.id.minusbutton);
		}
		assertEquals("60 BPM", bpm.getText().toString());
		assertEquals(Integer.valueOf(0), RecordingJetPlayer.segments.get(RecordingJetPlayer.segments.size() - 1));
		int queued = RecordingJetPlayer.segments.size();
		// A minus click at 60 must queue no segment, so the queue length stays the same.
		click(compositor, R.id.minusbutton);
		assertEquals(queued, RecordingJetPlayer.segments.size());

		for (int i = 0; i < 30; i++) {
			click(compositor, R.id.plusbutton);
		}
		assertEquals("160 BPM", bpm.getText().toString());
		assertEquals(Integer.valueOf(19), RecordingJetPlayer.segments.get(RecordingJetPlayer.segments.size() - 1));
	}

	@Test
	public void saveInsertsANewNameAndOverwritesAPickedSong() {
		click(compositor, R.id.cell11);
		click(compositor, R.id.savebutton);
		assertTrue(shown(compositor, R.id.saveSampleLayout));
		((EditText) compositor.findViewById(R.id.compositorSaveName)).setText("beat");
		click(compositor, R.id.saveSong);
		assertTrue(shown(compositor, R.id.compositorLayout));
		assertFalse(shown(compositor, R.id.saveSampleLayout));
		assertEquals(List.of("beat=" + compositor.saveMatrix()), songs());

		click(compositor, R.id.cell78);
		click(compositor, R.id.savebutton);
		assertEquals(1, Screens.list(compositor, R.id.compositorSaveList).getAdapter().getCount());
		// Picking a stored song fills the name field with its title. Saving under that unchanged
		// name rewrites the same row, so the store still has one entry, now with the new grid.
		pick(compositor, R.id.compositorSaveList, 0);
		assertEquals("beat", ((EditText) compositor.findViewById(R.id.compositorSaveName)).getText().toString());
		click(compositor, R.id.saveSong);
		assertEquals(List.of("beat=" + compositor.saveMatrix()), songs());

		// a picked song saved under another name is a new song
		click(compositor, R.id.savebutton);
		pick(compositor, R.id.compositorSaveList, 0);
		((EditText) compositor.findViewById(R.id.compositorSaveName)).setText("beat 2");
		click(compositor, R.id.saveSong);
		assertEquals(2, songs().size());
	}

	@Test
	public void loadRestoresCellsAndMasks() {
		NotesDbAdapter store = new NotesDbAdapter(compositor).open();
		// T, 54 F and T make 56 characters with only the first and last cells full. The song is
		// stored directly so that only loading is tested.
		store.saveData("first and last", "T" + "F".repeat(54) + "T");
		click(compositor, R.id.loadbutton);
		assertTrue(shown(compositor, R.id.loadSampleLayout));
		pick(compositor, R.id.compositorLoadList, 0);

		assertTrue(shown(compositor, R.id.compositorLayout));
		assertEquals("T" + "F".repeat(54) + "T", compositor.saveMatrix());
		assertEquals(R.drawable.fullcell, drawableOf(compositor.findViewById(R.id.cell11).getBackground()));
		assertEquals(R.drawable.emptycell, drawableOf(compositor.findViewById(R.id.cell12).getBackground()));
		assertEquals(R.drawable.fullcell, drawableOf(compositor.findViewById(R.id.cell78).getBackground()));
		// cell11 is track 1 of muteMask0. cell78 is r=6, c=7, which is track 6*4+3+1=28 of
		// muteMask1. cell12 stays empty, so track 2 of muteMask0 stays true.
		assertFalse(compositor.muteMask0[1]);
		assertFalse(compositor.muteMask1[28]);
		assertTrue(compositor.muteMask0[2]);
	}

	@Test
	public void cancelReturnsToTheGridWithNothingSaved() {
		click(compositor, R.id.savebutton);
		((EditText) compositor.findViewById(R.id.compositorSaveName)).setText("unsaved");
		click(compositor, R.id.cancelCompButton2);
		assertTrue(shown(compositor, R.id.compositorLayout));
		assertFalse(shown(compositor, R.id.saveSampleLayout));

		click(compositor, R.id.loadbutton);
		click(compositor, R.id.cancelCompButton1);
		assertTrue(shown(compositor, R.id.compositorLayout));
		assertFalse(shown(compositor, R.id.loadSampleLayout));
		assertTrue(songs().isEmpty());
	}

	@Test
	public void jetEventsSendTheTwoMasksInTurn() {
		// cell11 and cell15 lie in different halves, so the two masks differ and the alternation
		// shows in the recorded arrays.
		click(compositor, R.id.cell11);
		click(compositor, R.id.cell15);
		RecordingJetPlayer.muteArrays.clear();
		for (int i = 0; i < 3; i++) {
			compositor.onJetEvent(compositor.mJet, (short) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		}
		assertEquals(3, RecordingJetPlayer.muteArrays.size());
		assertArrayEquals(compositor.muteMask0, RecordingJetPlayer.muteArrays.get(0));
		assertArrayEquals(compositor.muteMask1, RecordingJetPlayer.muteArrays.get(1));
		assertArrayEquals(compositor.muteMask0, RecordingJetPlayer.muteArrays.get(2));
	}

	@Test
	public void backReleasesTheJetPlayer() {
		Screens.back(compositor);
		assertTrue(RecordingJetPlayer.calls.contains("release"));
		assertTrue(compositor.isFinishing());
	}

	private List<String> songs() {
		List<String> songs = new ArrayList<String>();
		// A fresh adapter on the same database reads rows in _id order, which the List.of
		// comparisons rely on.
		Cursor c = new NotesDbAdapter(compositor).open().fetchAllNotes();
		while (c.moveToNext()) {
			songs.add(c.getString(c.getColumnIndexOrThrow("title")) + "=" + c.getString(c.getColumnIndexOrThrow("body")));
		}
		return songs;
	}
}
