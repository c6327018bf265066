package com.telrator.tzanoud.simplenotepad;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleNotepad extends ListActivity {
	static List<Note> files = new ArrayList<Note>();
	ArrayAdapter<Note> adapter;
	private final String TAG = "__" + this.getClass().getSimpleName();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loads every note file: the first line is its save date and the rest is the content.
		files.clear();
		// Every note lives as one file in this folder. mkdirs() makes sure it exists before
		// listing, so a first start sees an empty folder.
		File folder = new File(getFilesDir(), "SimpleNotepad");
		folder.mkdirs();
		// listFiles() order is not defined, so the list is only put in order by the sort in
		// onResume.
		for (File f : folder.listFiles()) {
			try {
				String text = new String(Files.readAllBytes(f.toPath()));
				// A file with no newline gives nl = -1. substring(0, -1) then throws, and the
				// catch below skips that file.
				int nl = text.indexOf('\n');
				// Only the first newline splits date from content. "2020-01-01 10:00:00\nfirst"
				// gives nl = 19, date "2020-01-01 10:00:00" and content "first". Later newlines
				// stay in the content.
				addNoteToList(f.getName(), text.substring(nl + 1), text.substring(0, nl));
			} catch (IOException | RuntimeException e) {
				// A file that can't be read or parsed is left out, and the remaining files still
				// load.
				Log.d(TAG, " Couldn't read " + f.getName(), e);
			}
		}

		// The adapter shows the static list itself, so changes to files need
		// notifyDataSetChanged() to appear.
		adapter = new ArrayAdapter<Note>(this, android.R.layout.simple_list_item_1, files);
		setListAdapter(adapter);
	}


	// Sorts the list again each time it is shown, since a note or the sortBy setting may have changed.
	@Override
	protected void onResume() {
		super.onResume();
		String sortBy = getSharedPreferences("notesPrefsFile", MODE_PRIVATE).getString("sortBy", "DateDesc");
		// Any stored value other than "NameDesc" sorts by date.
		Collections.sort(files, sortBy.equals("NameDesc") ? Note.getNameComparator() : Note.getDateComparator());
		adapter.notifyDataSetChanged();
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, ReadNoteActivity.class);
		intent.putExtra("filename", files.get(position).getFilename());
		// rowId is the position in the current sort order. It no longer matches once the list is
		// sorted again.
		intent.putExtra("rowId", position);
		startActivity(intent);
	}


	// Creates the actionbar.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	// OnclickListeners for the actionbar.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_new:
			startActivity(new Intent(this, WriteNoteActivity.class));
			return true;

		case R.id.action_settings:
			startActivity(new Intent(this, NoteSettings.class));
			return true;

		case R.id.action_backup:
			backupNotes();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}


	// Copies every note file into the backup folder named in the settings, under external storage.
	private void backupNotes() {
		String folderName = getSharedPreferences("notesPrefsFile", MODE_PRIVATE).getString("backupFolderName", "Notes Backup");
		File backup = new File(getExternalFilesDir(null), folderName);
		backup.mkdirs();
		// Copies what is on disk, not the in-memory list.
		File[] notes = new File(getFilesDir(), "SimpleNotepad").listFiles();
		try {
			// A backup with the same name is overwritten. Files already in the backup folder are
			// never removed.
			for (File f : notes)
				Files.copy(f.toPath(), new File(backup, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			// The count is the number of files in the note folder.
			Toast.makeText(this, notes.length + " notes backed up to " + backup.getPath(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// The first failed copy stops the loop, and files copied before it stay in the backup.
			e.printStackTrace();
			Toast.makeText(this, "Couldn't back up to " + backup.getPath(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Adds a note to the list.
	 *
	 * @param date	Save date, as written by WriteNoteActivity.currentDate()
	 * @throws IllegalArgumentException if the date can't be parsed
	 */
	static void addNoteToList(String filename, String content, String date) {
		try {
			// Parses with the same pattern that currentDate() writes, so stored dates read back.
			files.add(new Note(filename, content, new SimpleDateFormat(WriteNoteActivity.DATE_FORMAT).parse(date)));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static void removeNoteFromList(String filename) {
		// After a removal, i-- rechecks the element that shifted into slot i. This removes every
		// entry with that name.
		for (int i = 0; i < files.size(); i++)
			if (files.get(i).getFilename().equals(filename))
				files.remove(i--);
	}
}
