package com.telrator.tzanoud.simplenotepad;

import android.view.Menu;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a new note: the read screen with no note loaded, so its Save action names, stores and
 * lists the note the same way.
 */
public class WriteNoteActivity extends ReadNoteActivity {
	/**
	 * This is the pattern of the first line of every note file, e.g. "2020-01-02 03:04:05".
	 * Changing it makes existing files fail to parse, and they are skipped on load.
	 */
	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";


	// The actionbar has Save only, there is no note to delete yet.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.removeItem(R.id.action_delete);
		return true;
	}

	// Back saves the note as the Save action does while "Save upon exit" is on.
	@Override
	public void onBackPressed() {
		// Off unless the setting was stored.
		if (getSharedPreferences("notesPrefsFile", MODE_PRIVATE).getBoolean("saveUponExit", false))
			saveNote();
		else
			super.onBackPressed();
	}

	static String currentDate() {
		// Formatted in the device's default time zone.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}
}
