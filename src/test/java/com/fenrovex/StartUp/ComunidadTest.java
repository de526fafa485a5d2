/*
 * Exercises the comunidad screen against a CommunityServer, which stopServer stops after any test
 * that started one. post adds notes the way another member would, as a form-encoded request, and
 * listed waits until the note list the screen asked for has arrived. The tests cover the list,
 * viewing a note, the date and time pickers, saving with and without a server, a server that never
 * answers and the map button.
 */
package com.fenrovex.StartUp;

import static com.fenrovex.StartUp.Screens.click;
import static com.fenrovex.StartUp.Screens.pick;
import static com.fenrovex.StartUp.Screens.shown;
import static com.fenrovex.StartUp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.CommunityServer;

@RunWith(HttpClientRunner.class)
public class ComunidadTest {

	private CommunityServer server;

	@After
	public void stopServer() {
		// JUnit makes a new instance per test, so the field is null in tests that never start a
		// server.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void openingListsTheNotesTheServerHolds() throws Exception {
		// Notes are posted before the screen opens, so they are already on the server when its
		// list is requested.
		server = CommunityServer.start();
		post("Beach party", "Cadiz", "7-1-2027 22:00", "bring ice");
		post("Rooftop", "Madrid", "8-2-2027 21:30", "");
		comunidad screen = listed(Screens.fromMenu(R.id.gocommunity, comunidad.class));
		assertEquals(List.of("Beach party", "Rooftop"), Screens.rows(screen, R.id.viewNoteList));
	}

	@Test
	public void withNoServerTheListIsEmpty() {
		// No server is started, so no list arrives: the adapter stays null while the list layout
		// is shown.
		comunidad screen = Screens.fromMenu(R.id.gocommunity, comunidad.class);
		assertNull(Screens.list(screen, R.id.viewNoteList).getAdapter());
		assertTrue(shown(screen, R.id.notelayout));
	}

	@Test
	public void pickingANoteShowsItAndBackReturns() throws Exception {
		server = CommunityServer.start();
		post("Beach party", "Cadiz", "7-1-2027 22:00", "bring ice");
		post("Rooftop", "Madrid", "8-2-2027 21:30", "after work");
		comunidad screen = listed(Screens.fromMenu(R.id.gocommunity, comunidad.class));
		pick(screen, R.id.viewNoteList, 1);
		assertTrue(shown(screen, R.id.viewNoteLayout));
		assertFalse(shown(screen, R.id.notelayout));
		// Joining the four fields with | checks them all, in order, in one assert.
		assertEquals("Rooftop|Madrid|8-2-2027 21:30|after work", text(screen, R.id.viewNoteName) + "|"
				+ text(screen, R.id.viewNoteWhere) + "|" + text(screen, R.id.viewDate) + "|"
				+ text(screen, R.id.viewNoteComment));

		assertTrue(Screens.back(screen));
		assertTrue(shown(screen, R.id.notelayout));
		assertFalse(shown(screen, R.id.viewNoteLayout));
	}

	@Test
	public void pickersSetTheShownDateWithTwoDigitTime() {
		comunidad screen = Screens.fromMenu(R.id.gocommunity, comunidad.class);
		click(screen, R.id.createnote);
		click(screen, R.id.pickDate);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months in updateDate count from 0, so 0 is January, and the display shows it as 1, with
		// the month before the day.
		date.updateDate(2027, 0, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(screen, R.id.pickTime);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hour 9 and minute 5 must each be padded to two digits. The second pick then checks that
		// a later time replaces the earlier one.
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("1-7-2027 09:05", text(screen, R.id.dateDisplay));

		click(screen, R.id.pickTime);
		time.updateTime(14, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("1-7-2027 14:30", text(screen, R.id.dateDisplay));
	}

	@Test
	public void saveStoresTheNoteAndTheListShowsIt() throws Exception {
		server = CommunityServer.start();
		comunidad screen = listed(Screens.fromMenu(R.id.gocommunity, comunidad.class));
		click(screen, R.id.createnote);
		assertTrue(shown(screen, R.id.createNoteLayout));
		((EditText) screen.findViewById(R.id.editNoteName)).setText("Fiesta <ñ>");
		((EditText) screen.findViewById(R.id.editNoteWhere)).setText("Sevilla");
		((EditText) screen.findViewById(R.id.editNoteComment)).setText("dress code");
		// The title mixes XML markup characters with a non-ASCII letter, so it has to survive both
		// the form encoding of the save and the XML of the list. The date is whatever the display
		// holds, captured before saving so it can be compared later.
		String shownDate = text(screen, R.id.dateDisplay);
		click(screen, R.id.saveNoteButton);
		// The save finishes asynchronously, so the test waits for the list layout to return before
		// checking.
		Screens.await(() -> shown(screen, R.id.notelayout));

		assertTrue(shown(screen, R.id.notelayout));
		assertFalse(shown(screen, R.id.createNoteLayout));
		assertEquals(List.of("Fiesta <ñ>"), Screens.rows(screen, R.id.viewNoteList));
		// A newly opened screen fetches its list from the server again, so this shows the note was
		// stored there and not only added to the old screen's list.
		comunidad reopened = listed(Screens.fromMenu(R.id.gocommunity, comunidad.class));
		pick(reopened, R.id.viewNoteList, 0);
		assertEquals("Sevilla|" + shownDate + "|dress code", text(reopened, R.id.viewNoteWhere) + "|"
				+ text(reopened, R.id.viewDate) + "|" + text(reopened, R.id.viewNoteComment));
	}

	@Test
	public void aSaveThatFailsKeepsTheNoteOnScreenAndSaysSo() throws Exception {
		// No server is running, so the save fails; the toast reports it and the typed name stays
		// in the form.
		comunidad screen = Screens.fromMenu(R.id.gocommunity, comunidad.class);
		click(screen, R.id.createnote);
		((EditText) screen.findViewById(R.id.editNoteName)).setText("Beach party");
		click(screen, R.id.saveNoteButton);
		Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Note not saved", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(screen, R.id.createNoteLayout));
		assertEquals("Beach party", text(screen, R.id.editNoteName));
	}

	@Test
	public void aServerThatDoesNotAnswerHoldsUpNeitherTheListNorASave() throws Exception {
		// Opening the screen and pressing save each run inside Screens.whileUnanswered, so neither
		// may wait on a server that gives no answer.
		comunidad screen = Screens.whileUnanswered(80, () -> Screens.fromMenu(R.id.gocommunity, comunidad.class));
		click(screen, R.id.createnote);
		Screens.whileUnanswered(80, () -> {
			screen.findViewById(R.id.saveNoteButton).performClick();
			return screen;
		});
	}

	@Test
	public void mapButtonStartsThePartyMap() {
		comunidad screen = Screens.fromMenu(R.id.gocommunity, comunidad.class);
		screen.findViewById(R.id.mapbutton).performClick();
		assertEquals(PartyMap.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** The screen once the list of notes that it asked the server for has come. */
	private static comunidad listed(comunidad screen) throws InterruptedException {
		Screens.await(() -> Screens.list(screen, R.id.viewNoteList).getAdapter() != null);
		return screen;
	}

	/** Another member of the community posting a note. */
	static void post(String title, String where, String date, String comment) throws Exception {
		// Each value is URL-encoded as UTF-8, so an ampersand, equals sign or space inside a field
		// cannot split the form into wrong pairs.
		String body = "noteTitle=" + URLEncoder.encode(title, StandardCharsets.UTF_8) + "&noteWhere="
				+ URLEncoder.encode(where, StandardCharsets.UTF_8) + "&noteDate="
				+ URLEncoder.encode(date, StandardCharsets.UTF_8) + "&noteComment="
				+ URLEncoder.encode(comment, StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL("http://notes.example/android/notes.php")
				.openConnection();
		// With output enabled and a body written, HttpURLConnection sends a POST.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// getResponseCode sends the request and waits for the answer; closing the input stream
		// then frees the connection.
		assertEquals(200, connection.getResponseCode());
		connection.getInputStream().close();
	}
}
