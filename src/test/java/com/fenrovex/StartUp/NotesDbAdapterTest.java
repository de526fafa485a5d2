/*
 * Checks on a freshly opened notes store that updating or deleting a note by its id changes only
 * that row, including a title holding a quote and SQL text, which must come back verbatim.
 */
package com.fenrovex.StartUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HttpClientRunner.class)
public class NotesDbAdapterTest {

	private final NotesDbAdapter store = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();

	@Test
	public void updateAndDeleteTouchOnlyTheirRow() {
		long a = store.saveData("a", "body a");
		long b = store.saveData("b", "body b");
		long c = store.saveData("c'; drop table notes; --", "body c");

		store.updateNote(b, "b2", "body b2");
		assertEquals(List.of("a:body a", "b2:body b2", "c'; drop table notes; --:body c"), rows());

		store.deleteNote(a);
		assertEquals(List.of("b2:body b2", "c'; drop table notes; --:body c"), rows());
		// A second delete of the same id finds no row and answers false.
		assertFalse(store.deleteNote(a));
		store.deleteNote(c);
		assertEquals(List.of("b2:body b2"), rows());
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = store.fetchAllNotes();
		while (cursor.moveToNext()) {
			// Columns 1 and 2, which the expected strings show are title and body, in the order
			// fetchAllNotes returns them.
			rows.add(cursor.getString(1) + ":" + cursor.getString(2));
		}
		return rows;
	}
}
