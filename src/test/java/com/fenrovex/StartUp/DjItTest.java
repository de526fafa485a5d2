/*
 * Drives the DjIt screen: two decks that play tracks from the device audio library, a samples tab
 * that lists songs from NotesDbAdapter, and a composer that repeats Compositor's grid, tempo, save
 * and load. Setup clears RecordingJetPlayer, inserts three audio files into MediaStore and
 * registers each with ShadowMediaPlayer as TRACK_MS long, then opens the screen from the menu.
 * addToDeck puts a library row on a deck. player reads a deck's MediaPlayer field by name so tests
 * can check its state and volume.
 */
package com.fenrovex.StartUp;

import static com.fenrovex.StartUp.Screens.click;
import static com.fenrovex.StartUp.Screens.contextItem;
import static com.fenrovex.StartUp.Screens.drawableOf;
import static com.fenrovex.StartUp.Screens.field;
import static com.fenrovex.StartUp.Screens.pick;
import static com.fenrovex.StartUp.Screens.rows;
import static com.fenrovex.StartUp.Screens.shown;
import static com.fenrovex.StartUp.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.SeekBar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(HttpClientRunner.class)
@Config(shadows = RecordingJetPlayer.class)
public class DjItTest {

	/**
	 * The length given to every track; the rotation test idles the looper just past it so that a
	 * track ends.
	 */
	private static final int TRACK_MS = 60000;
	private DjIt dj;

	@Before
	public void openFromMenuWithThreeTracks() {
		RecordingJetPlayer.clear();
		// The device's audio library, as its media provider and audio output would serve it.
		for (String name : new String[] { "a.mp3", "b.mp3", "c.mp3" }) {
			addAudio(name);
		}
		dj = Screens.fromMenu(R.id.godj, DjIt.class);
	}

	@Test
	public void addPutsThePickedTrackOnThatDeck() {
		click(dj, R.id.playlisttab);
		click(dj, R.id.add2);
		assertTrue(shown(dj, R.id.generalLayout));
		assertEquals(List.of("a.mp3", "b.mp3", "c.mp3"), rows(dj, R.id.library));

		// add2 was used, so library row 1, b.mp3, lands on deck 2's list and deck 1's list stays
		// empty.
		pick(dj, R.id.library, 1);
		assertTrue(shown(dj, R.id.playlistLayout));
		assertEquals(List.of("b.mp3"), rows(dj, R.id.list2));
		assertEquals(List.of(), rows(dj, R.id.list1));
	}

	@Test
	public void playPausesAndEmptyDeckOpensPlaylists() {
		// With an empty playlist, play opens the playlists instead of playing.
		click(dj, R.id.con1);
		assertTrue(shown(dj, R.id.playlistLayout));
		assertFalse(shown(dj, R.id.cassetelayout));

		addToDeck(R.id.add1, 0);
		Screens.back(dj);
		click(dj, R.id.con1);
		assertTrue(player("mP1").isPlaying());
		assertEquals("a.mp3", text(dj, R.id.song1));
		assertEquals(R.drawable.pause, drawableOf(dj.findViewById(R.id.con1).getBackground()));

		click(dj, R.id.con1);
		assertFalse(player("mP1").isPlaying());
		assertEquals(R.drawable.play, drawableOf(dj.findViewById(R.id.con1).getBackground()));
	}

	@Test
	public void nextAndPreviousRotateThePlaylistAndKeepPlaying() {
		addToDeck(R.id.add1, 0);
		addToDeck(R.id.add1, 1);
		addToDeck(R.id.add1, 2);
		Screens.back(dj);
		click(dj, R.id.con1);

		// Forward moves the first track to the end and plays the new first one. Back moves the
		// last track to the front, so two backs from b, c, a give a, b, c and then c, a, b.
		click(dj, R.id.forward1);
		assertEquals(List.of("b.mp3", "c.mp3", "a.mp3"), rows(dj, R.id.list1));
		assertEquals("b.mp3", text(dj, R.id.song1));
		assertTrue(player("mP1").isPlaying());

		click(dj, R.id.back1);
		click(dj, R.id.back1);
		assertEquals(List.of("c.mp3", "a.mp3", "b.mp3"), rows(dj, R.id.list1));
		assertEquals("c.mp3", text(dj, R.id.song1));
		assertTrue(player("mP1").isPlaying());

		// Idling 61000 ms lets c.mp3 reach its 60000 ms end. Completion advances the list as
		// forward does, from c, a, b to a, b, c, with the deck still playing.
		ShadowLooper.idleMainLooper(TRACK_MS + 1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(List.of("a.mp3", "b.mp3", "c.mp3"), rows(dj, R.id.list1));
		assertEquals("a.mp3", text(dj, R.id.song1));
		assertTrue(player("mP1").isPlaying());
	}

	@Test
	public void aPausedDeckOnlyLoadsTheNextTrack() {
		// As on a device, a player refuses what its state does not allow.
		shadowOf(player("mP2")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		addToDeck(R.id.add2, 0);
		addToDeck(R.id.add2, 1);
		Screens.back(dj);
		// Deck 2 was never started, so forward rotates the list and loads b.mp3 but must not play
		// it; the icon stays play until con2 is pressed.
		click(dj, R.id.forward2);
		assertEquals(List.of("b.mp3", "a.mp3"), rows(dj, R.id.list2));
		assertFalse(player("mP2").isPlaying());
		assertEquals(R.drawable.play, drawableOf(dj.findViewById(R.id.con2).getBackground()));

		click(dj, R.id.con2);
		assertTrue(player("mP2").isPlaying());
	}

	@Test
	public void crossfaderSplitsTheVolumeBetweenTheDecks() {
		((SeekBar) dj.findViewById(R.id.bar)).setProgress(3);
		assertEquals(0.3f, shadowOf(player("mP2")).getLeftVolume(), 1e-6);
		assertEquals(0.7f, shadowOf(player("mP1")).getRightVolume(), 1e-6);
	}

	@Test
	public void playlistMenuMovesAndDeletesWithinBounds() {
		addToDeck(R.id.add1, 0);
		addToDeck(R.id.add1, 1);
		addToDeck(R.id.add1, 2);
		// Moving the first row up or the last row down is out of bounds and leaves the order a, b,
		// c unchanged.
		contextItem(dj, R.id.list1, 0, "Move Up");
		contextItem(dj, R.id.list1, 2, "Move Down");
		assertEquals(List.of("a.mp3", "b.mp3", "c.mp3"), rows(dj, R.id.list1));

		// Within bounds a move swaps neighbours: moving a down gives b, a, c, then moving c up
		// gives b, c, a. Cancel changes nothing, and Delete on row 1 removes c.
		contextItem(dj, R.id.list1, 0, "Move Down");
		assertEquals(List.of("b.mp3", "a.mp3", "c.mp3"), rows(dj, R.id.list1));
		contextItem(dj, R.id.list1, 2, "Move Up");
		assertEquals(List.of("b.mp3", "c.mp3", "a.mp3"), rows(dj, R.id.list1));
		contextItem(dj, R.id.list1, 1, "Cancel");
		contextItem(dj, R.id.list1, 1, "Delete");
		assertEquals(List.of("b.mp3", "a.mp3"), rows(dj, R.id.list1));
	}

	@Test
	public void samplesLoadAGridAndDeleteASong() {
		NotesDbAdapter store = new NotesDbAdapter(dj).open();
		// Each body is 56 characters with a single full cell, either the first or the last.
		store.saveData("first", "T" + "F".repeat(55));
		store.saveData("last", "F".repeat(55) + "T");
		click(dj, R.id.samplestab);
		assertTrue(shown(dj, R.id.sampleLayout));
		assertEquals(List.of("first", "last"), rows(dj, R.id.samplelibrary));

		pick(dj, R.id.samplelibrary, 1);
		assertEquals("F".repeat(55) + "T", dj.saveMatrix());
		// The last cell is r=6, c=7, which is track 28 of muteMask1, now false.
		assertFalse(dj.muteMask1[28]);

		// Delete removes the row from the list and from the database that store shares, leaving
		// one row.
		contextItem(dj, R.id.samplelibrary, 0, "Delete");
		assertEquals(List.of("last"), rows(dj, R.id.samplelibrary));
		assertEquals(1, store.fetchAllNotes().getCount());
	}

	@Test
	public void builtInComposerWorksLikeTheCompositor() {
		click(dj, R.id.samplestab);
		click(dj, R.id.compositorbutton);
		assertTrue(shown(dj, R.id.compositorLayout));

		// cell15 is r=0, c=4, which is track 1 of muteMask1.
		click(dj, R.id.cell15);
		assertEquals(R.drawable.fullcell, drawableOf(dj.findViewById(R.id.cell15).getBackground()));
		assertFalse(dj.muteMask1[1]);
		click(dj, R.id.minusbutton);
		assertEquals("80 BPM", text(dj, R.id.compositorbpm));
		assertEquals(Integer.valueOf(4), RecordingJetPlayer.segments.get(RecordingJetPlayer.segments.size() - 1));

		// Save as loop, then pick it back, clear cell15 and save again. The same row is rewritten,
		// so the store still has one row and its body column is all F.
		click(dj, R.id.savebutton);
		((EditText) dj.findViewById(R.id.compositorSaveName)).setText("loop");
		click(dj, R.id.saveSong);
		click(dj, R.id.savebutton);
		pick(dj, R.id.compositorSaveList, 0);
		click(dj, R.id.cell15);
		click(dj, R.id.saveSong);
		Cursor saved = new NotesDbAdapter(dj).open().fetchAllNotes();
		assertEquals(1, saved.getCount());
		saved.moveToFirst();
		assertEquals("F".repeat(56), saved.getString(2));

		// Cancelling a load leaves the grid as it was, with cell11 full; loading the stored all-F
		// song then empties it.
		click(dj, R.id.cell11);
		click(dj, R.id.loadbutton);
		click(dj, R.id.cancelCompButton1);
		assertEquals('T', dj.saveMatrix().charAt(0));
		click(dj, R.id.loadbutton);
		pick(dj, R.id.compositorLoadList, 0);
		assertTrue(shown(dj, R.id.compositorLayout));
		assertEquals("F".repeat(56), dj.saveMatrix());
		assertEquals(R.drawable.emptycell, drawableOf(dj.findViewById(R.id.cell11).getBackground()));
	}

	@Test
	public void con3PausesAndResumesTheJetPlayerAndFollowsItsReports() {
		// con3 only sends pause or play. The icon changes when onJetPauseUpdate reports the state:
		// 1 gives play2 and 0 gives pause2.
		click(dj, R.id.con3);
		assertEquals("pause", RecordingJetPlayer.calls.get(RecordingJetPlayer.calls.size() - 1));
		dj.onJetPauseUpdate(dj.mJet, 1);
		assertEquals(R.drawable.play2, drawableOf(dj.findViewById(R.id.con3).getBackground()));

		click(dj, R.id.con3);
		assertEquals("play", RecordingJetPlayer.calls.get(RecordingJetPlayer.calls.size() - 1));
		dj.onJetPauseUpdate(dj.mJet, 0);
		assertEquals(R.drawable.pause2, drawableOf(dj.findViewById(R.id.con3).getBackground()));
	}

	@Test
	public void backStepsUpOneScreenAtATimeThenReleases() {
		click(dj, R.id.playlisttab);
		click(dj, R.id.add1);
		// Each press of back leaves one inner layout and returns true, until the cassette layout
		// is reached.
		assertTrue(Screens.back(dj));
		assertTrue(shown(dj, R.id.playlistLayout));
		assertTrue(Screens.back(dj));
		assertTrue(shown(dj, R.id.cassetelayout));

		click(dj, R.id.samplestab);
		click(dj, R.id.compositorbutton);
		click(dj, R.id.savebutton);
		assertTrue(Screens.back(dj));
		assertTrue(shown(dj, R.id.compositorLayout));
		assertFalse(shown(dj, R.id.saveSampleLayout));
		assertTrue(Screens.back(dj));
		assertTrue(shown(dj, R.id.sampleLayout));
		assertTrue(Screens.back(dj));
		assertTrue(shown(dj, R.id.cassetelayout));

		addToDeck(R.id.add1, 0);
		Screens.back(dj);
		click(dj, R.id.con1);
		// con1 starts deck 1, so the final back releases a player that is playing.
		Screens.back(dj);
		assertTrue(RecordingJetPlayer.calls.contains("release"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player("mP1")).getState());
		// DjIt's mDbHelper field holds a NotesDbAdapter. Once back has closed it, querying the
		// closed database throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ((NotesDbAdapter) field(dj, "mDbHelper")).fetchAllNotes());
		assertTrue(dj.isFinishing());
	}

	@Test
	public void jetEventsSendTheTwoMasksInTurn() {
		click(dj, R.id.samplestab);
		click(dj, R.id.compositorbutton);
		// cell11 and cell18 sit in different halves, so the masks differ and their alternation
		// shows.
		click(dj, R.id.cell11);
		click(dj, R.id.cell18);
		RecordingJetPlayer.muteArrays.clear();
		for (int i = 0; i < 3; i++) {
			dj.onJetEvent(dj.mJet, (short) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		}
		assertArrayEquals(dj.muteMask0, RecordingJetPlayer.muteArrays.get(0));
		assertArrayEquals(dj.muteMask1, RecordingJetPlayer.muteArrays.get(1));
		assertArrayEquals(dj.muteMask0, RecordingJetPlayer.muteArrays.get(2));
	}

	/** Add on a deck, then the library row at that position. */
	private void addToDeck(int add, int libraryRow) {
		// Opens the playlist tab only when it is not already shown, so consecutive calls stay on
		// it.
		if (!shown(dj, R.id.playlistLayout)) {
			click(dj, R.id.playlisttab);
		}
		click(dj, add);
		pick(dj, R.id.library, libraryRow);
	}

	private static void addAudio(String name) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/");
		values.put(MediaStore.MediaColumns.SIZE, 1000);
		// Inserting and then reading DATA back gives the file path the provider assigned. That
		// path becomes the data source registered with ShadowMediaPlayer, with duration TRACK_MS
		// and no preparation delay.
		Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		Cursor c = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		c.moveToFirst();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)),
				new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
	}

	private MediaPlayer player(String deck) {
		return (MediaPlayer) field(dj, deck);
	}
}
