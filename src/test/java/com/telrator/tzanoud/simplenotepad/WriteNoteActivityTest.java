package com.telrator.tzanoud.simplenotepad;

import static com.telrator.tzanoud.simplenotepad.SimpleNotepadTest.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WriteNoteActivityTest {

	@Test
	public void savesNewNoteUnderLowestFreeNumber() throws Exception {
		note("Test", "2020-01-01 10:00:00", "");
		note("Test(1)", "2020-01-01 10:00:00", "");
		SimpleNotepad list = Robolectric.buildActivity(SimpleNotepad.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.action_new);
		WriteNoteActivity write = Robolectric.buildActivity(WriteNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) write.findViewById(R.id.filename)).setText("Test");
		((EditText) write.findViewById(R.id.content_view)).setText("body");
		shadowOf(write).clickMenuItem(R.id.action_save);
		assertEquals("Test(2) saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());

		// The note is listed now and is read back from its file on the next start.
		assertEquals(3, SimpleNotepad.files.size());
		Robolectric.buildActivity(SimpleNotepad.class).setup();
		assertEquals("Test(2)", SimpleNotepad.files.get(0).getFilename());
		assertEquals("body", SimpleNotepad.files.get(0).getContent());
	}
}
