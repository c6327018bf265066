/*
 * Robolectric tests open notes the way a user does, by tapping a row in the list, then drive the
 * read and write screens through their actionbar items and Back. They check the note files in the
 * app's SimpleNotepad folder, the shared static note list and the toasts. Helpers from
 * SimpleNotepadTest write the files and preferences each case starts from.
 */
package com.telrator.tzanoud.simplenotepad;

import static com.telrator.tzanoud.simplenotepad.SimpleNotepadTest.note;
import static com.telrator.tzanoud.simplenotepad.SimpleNotepadTest.openRow;
import static com.telrator.tzanoud.simplenotepad.SimpleNotepadTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadNoteActivityTest {

	@Test
	public void showsNoteWithDateAndFontSizes() throws Exception {
		note("a", "2020-01-02 03:04:05", "hello");
		prefs().edit().putInt("fontSize", 24).commit();
		ReadNoteActivity read = Robolectric.buildActivity(ReadNoteActivity.class, openRow(0)).setup().get();
		EditText name = read.findViewById(R.id.filename);
		EditText content = read.findViewById(R.id.content_view);
		assertEquals("a", name.getText().toString());
		assertEquals("hello", content.getText().toString());
		assertEquals("02 Jan 2020, 03:04:05", ((TextView) read.findViewById(R.id.readnoteDate)).getText().toString());
		// With font size 24 stored, the title is expected two larger (26) and the content two
		// smaller (22).
		assertEquals(26f, name.getTextSize(), 0.01);
		assertEquals(22f, content.getTextSize(), 0.01);
	}

	@Test
	public void saveUnderSameNameOverwritesNote() throws Exception {
		File file = note("a", "2020-01-02 03:04:05", "old");
		ReadNoteActivity read = Robolectric.buildActivity(ReadNoteActivity.class, openRow(0)).setup().get();
		((EditText) read.findViewById(R.id.content_view)).setText("new");
		// A name that can't be written keeps the screen and the list as they were.
		((EditText) read.findViewById(R.id.filename)).setText("x/y");
		shadowOf(read).clickMenuItem(R.id.action_save);
		assertEquals("Couldn't save x/y", ShadowToast.getTextOfLatestToast());
		// After the failed save the list still holds its single entry and the screen stays open.
		assertEquals(1, SimpleNotepad.files.size());
		assertTrue(!read.isFinishing());

		((EditText) read.findViewById(R.id.filename)).setText("a");
		shadowOf(read).clickMenuItem(R.id.action_save);
		// The file begins with a date line, so only its tail after the newline is compared.
		assertTrue(new String(Files.readAllBytes(file.toPath())).endsWith("\nnew"));
		// Still one entry: saving under an existing name must replace the listed note rather than
		// add a second.
		assertEquals(1, SimpleNotepad.files.size());
		assertEquals("new", SimpleNotepad.files.get(0).getContent());
		assertEquals("a saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(read.isFinishing());
	}

	@Test
	public void deleteAsksFirstAndRemovesNoteOnYes() throws Exception {
		File file = note("a", "2020-01-02 03:04:05", "text");
		ReadNoteActivity read = Robolectric.buildActivity(ReadNoteActivity.class, openRow(0)).setup().get();
		shadowOf(read).clickMenuItem(R.id.action_delete);
		// Answering No on the confirmation must leave the file in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(file.exists());

		shadowOf(read).clickMenuItem(R.id.action_delete);
		// Yes then deletes the file, drops it from the list, shows a toast and closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!file.exists());
		assertEquals(0, SimpleNotepad.files.size());
		assertEquals("a deleted.", ShadowToast.getTextOfLatestToast());
		assertTrue(read.isFinishing());
	}

	@Test
	public void savesNewNoteUnderLowestFreeNumber() throws Exception {
		// Test and Test(1) are already taken, so saving as Test must pick the suffix (2).
		note("Test", "2020-01-01 10:00:00", "");
		note("Test(1)", "2020-01-01 10:00:00", "");
		SimpleNotepad list = Robolectric.buildActivity(SimpleNotepad.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.action_new);
		// The write screen is built from the intent the list actually started, as after tapping
		// New.
		WriteNoteActivity write = Robolectric.buildActivity(WriteNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) write.findViewById(R.id.filename)).setText("Test");
		((EditText) write.findViewById(R.id.content_view)).setText("body");
		shadowOf(write).clickMenuItem(R.id.action_save);
		assertEquals("Test(2) saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());

		// The note is listed now and is read back from its file on the next start.
		assertEquals(3, SimpleNotepad.files.size());
		// Rebuilding the list clears it and reloads from disk; under the default date-descending
		// order the note just saved, dated now, comes first.
		Robolectric.buildActivity(SimpleNotepad.class).setup();
		assertEquals("Test(2)", SimpleNotepad.files.get(0).getFilename());
		assertEquals("body", SimpleNotepad.files.get(0).getContent());
	}

	@Test
	public void backSavesOnlyWhenSaveUponExitIsOn() {
		for (boolean saveUponExit : new boolean[] {false, true}) {
			prefs().edit().putBoolean("saveUponExit", saveUponExit).commit();
			// Building the list first clears the static note list left by the previous loop pass
			// and reloads it from the folder.
			Robolectric.buildActivity(SimpleNotepad.class).setup();
			WriteNoteActivity write = Robolectric.buildActivity(WriteNoteActivity.class).setup().get();
			((EditText) write.findViewById(R.id.filename)).setText("Exit");
			// Back is called directly; both passes must finish the screen, and only the true pass
			// may leave a file named Exit.
			write.onBackPressed();
			assertTrue(write.isFinishing());
			assertEquals(saveUponExit, new File(write.getFilesDir(), "SimpleNotepad/Exit").exists());
		}
	}
}
