/*
 * Robolectric tests for the note list screen, plus helpers the other test classes share: one
 * writes a note file in the stored format, one opens the app's preferences file, and one starts
 * the list and taps a row to capture the intent for the read screen. The tests cover loading and
 * ordering, re-sorting on resume, opening settings and notes, and backup.
 */
package com.telrator.tzanoud.simplenotepad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimpleNotepadTest {

	// Writes a note file as the app stores it: the date line, then the content.
	static File note(String name, String date, String content) throws IOException {
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SimpleNotepad");
		folder.mkdirs();
		// Date and content are joined by one newline, matching the split at the first newline on
		// load, so the content itself may hold further newlines.
		return Files.write(new File(folder, name).toPath(), (date + "\n" + content).getBytes()).toFile();
	}

	static SharedPreferences prefs() {
		// Same file name and mode the activities use, so values written here are the ones they
		// read.
		return RuntimeEnvironment.getApplication().getSharedPreferences("notesPrefsFile", Context.MODE_PRIVATE);
	}

	// Starts the list and taps row N, as a user opening a note.
	static Intent openRow(int row) {
		SimpleNotepad list = Robolectric.buildActivity(SimpleNotepad.class).setup().get();
		// Row and id are both the position, and onListItemClick passes that position on as rowId.
		list.getListView().performItemClick(null, row, row);
		// The intent is returned instead of started, so each caller builds the read screen from
		// it.
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void listsNotesNewestFirstAndOpensTappedRowOrSettings() throws Exception {
		note("a", "2020-01-01 10:00:00", "first");
		note("b", "2021-01-01 10:00:00", "second\nline");
		SimpleNotepad list = Robolectric.buildActivity(SimpleNotepad.class).setup().get();
		// Printing the list shows file names; b, dated 2021, must come before a from 2020 under
		// the default ordering.
		assertEquals("[b, a]", SimpleNotepad.files.toString());
		shadowOf(list).clickMenuItem(R.id.action_settings);
		assertEquals(NoteSettings.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		list.getListView().performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Row 0 holds b, whose content kept its inner newline through loading.
		assertEquals("second\nline", SimpleNotepad.files.get(0).getContent());
		assertEquals(ReadNoteActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("a", intent.getStringExtra("filename"));
		assertEquals(1, intent.getIntExtra("rowId", -1));
	}

	@Test
	public void sortsAgainByNameWhenShownAgain() throws Exception {
		note("a", "2020-01-01 10:00:00", "");
		note("b", "2021-01-01 10:00:00", "");
		ActivityController<SimpleNotepad> controller = Robolectric.buildActivity(SimpleNotepad.class).setup();
		assertEquals("b", controller.get().getListAdapter().getItem(0).toString());
		// Pausing then resuming runs onResume again, which re-reads sortBy and re-sorts the shared
		// list in place.
		controller.pause();
		prefs().edit().putString("sortBy", "NameDesc").commit();
		controller.resume();
		assertEquals("a", controller.get().getListAdapter().getItem(0).toString());
	}

	@Test
	public void backupCopiesNotesIntoNamedFolder() throws Exception {
		note("a", "2020-01-01 10:00:00", "text");
		note("b", "2021-01-01 10:00:00", "");
		SimpleNotepad list = Robolectric.buildActivity(SimpleNotepad.class).setup().get();
		// This is set after the list starts, but backup reads the folder name at click time, so it
		// still applies.
		prefs().edit().putString("backupFolderName", "Mine").commit();
		shadowOf(list).clickMenuItem(R.id.action_backup);
		File backup = new File(list.getExternalFilesDir(null), "Mine");
		// The backup copy must match the note file byte for byte, date line included.
		assertEquals("2020-01-01 10:00:00\ntext", new String(Files.readAllBytes(new File(backup, "a").toPath())));
		assertEquals("2 notes backed up to " + backup.getPath(), ShadowToast.getTextOfLatestToast());
	}
}
