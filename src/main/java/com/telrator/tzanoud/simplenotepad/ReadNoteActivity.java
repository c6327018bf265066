package com.telrator.tzanoud.simplenotepad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReadNoteActivity extends Activity {
	EditText edFileName, edContent;
	TextView date;
	String filename;
	int rowId;
    private final String TAG = "__" + this.getClass().getSimpleName();


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readnote_screen);

		edFileName		= (EditText) findViewById(R.id.filename);
		edContent		= (EditText) findViewById(R.id.content_view);
		date			= (TextView) findViewById(R.id.readnoteDate);

        // Set edittext underline color to the theme color.
        edFileName.getBackground().setColorFilter(getResources().getColor(R.color.themeColor), PorterDuff.Mode.SRC_ATOP);


		// Get the filename and row Id passed in the intent.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			filename = extras.getString("filename");
			rowId = extras.getInt("rowId");
			showNote(filename);
		} else
			Log.d(TAG, " Something went wrong, extras is empty.");
	}


	// Creates the actionbar.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.internal_storage_readnote_menu, menu);
		return true;
	}

	// OnclickListeners for the actionbar.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.action_save:
			saveNote();
			break;

		case R.id.action_delete:
			deleteNote();
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}



	void saveNote() {
		String currFileName = edFileName.getText().toString();
		String content = edContent.getText().toString();
		String currDate = WriteNoteActivity.currentDate();
		File folder		= new File(getFilesDir(), "SimpleNotepad");
		File f;
		
		// If the filename is unchanged, delete the old file so it gets overwritten.
		if (currFileName.equals(filename)) {
			f = new File(folder, filename);
			f.delete();
			SimpleNotepad.removeNoteFromList(filename);
		}
		
		// If the filename specified already exists create a file with the next available number at the end eg: Test(3)
		f  = new File(folder, currFileName);
		// A taken name gets the lowest free suffix: with Test and Test(1) present, the note
		// becomes Test(2). This applies to a renamed note whose new name is in use; the file under
		// the old name is kept.
		if (f.exists()) {
			int	 i = 1;
			String tempFileName = currFileName + "(" + i + ")";
			File tempf = new File(folder, tempFileName);
			
			// while files exists increase number. eg: Test(4)
			while (tempf.exists()) {
				i++;
				tempFileName = currFileName + "(" + i + ")";
				tempf = new File(folder, tempFileName);
			}
			currFileName = tempFileName;
			f = tempf;
		}
		
		// Note is saved.
		try (FileOutputStream fos = new FileOutputStream(f)) {
			// The first line of the file holds the save date and the rest is the content.
			fos.write((currDate+"\n"+content).getBytes());
			fos.close();
			Toast.makeText(this, currFileName + " saved.", Toast.LENGTH_LONG).show();
			
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Couldn't save "+ currFileName, Toast.LENGTH_LONG).show();
			// The screen stays open with the edits, so the note can be saved again.
			return;
		}

		// Add the saved note to the list.
		SimpleNotepad.addNoteToList(currFileName, content, currDate);

		finish();
	}

	
	private void deleteNote() {
		
		// Show alert message asking user to confirm actions
	    AlertDialog.Builder builder = new AlertDialog.Builder(ReadNoteActivity.this);
	    builder.setCancelable(true);
	    builder.setTitle("Delete note?");
	    builder.setMessage("Are you sure you want to delete \""+ filename +"\"?");
	    builder.setInverseBackgroundForced(true);

	    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
				File folder = new File(getFilesDir(), "SimpleNotepad");
                File file 	= new File(folder, filename);
                boolean deleted = file.delete();
                
                // If filename is deleted successfully then remove the item from the list. The activity is finished either way.
            	if (deleted) {
	        		Toast.makeText(ReadNoteActivity.this, filename + " deleted.", Toast.LENGTH_LONG).show();
	        		// rowId is taken as the list position passed in the intent; the list must not
	        		// have changed order since then.
	        		SimpleNotepad.files.remove(rowId);
            	} else
            		Toast.makeText(ReadNoteActivity.this, "Something went wrong :(", Toast.LENGTH_LONG).show();
	        	// Finishes whether or not the file was deleted.
	        	finish();
	        }
	    });

	    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });

	    AlertDialog alert = builder.create();
	    alert.show();
	}



	

	/**
	 * Read note filename and content and display it.
	 * 
	 * @param filename	Name of the note to load
	 */
	private void showNote(String filename) {
		int fontSize = getSharedPreferences("notesPrefsFile", MODE_PRIVATE).getInt("fontSize", 20);

		edFileName.setText(filename);
		// Title is two sizes above the stored font size and content two below, e.g. 22 and 18 for
		// the default 20.
		edFileName.setTextSize(fontSize+2);

		// Content comes from the in-memory list at rowId, not from the file on disk.
		edContent.setText(SimpleNotepad.files.get(rowId).getContent());
		edContent.setTextSize(fontSize-2);

        Date fdate = SimpleNotepad.files.get(rowId).getFiledate();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss");
		date.setText(sdf.format(fdate));
	}
}
