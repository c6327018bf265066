/*
 * Lets the user edit four settings stored in the private "notesPrefsFile": sort order, font size,
 * save on exit and backup folder name. onCreate reads them into fields and shows them in the
 * views. After that, the +/- buttons, the radio clicks and the folder dialog change only the
 * fields. Pressing the save button writes all four values and starts a fade whose end closes the
 * screen, so leaving any other way drops the edits.
 */
package com.telrator.tzanoud.simplenotepad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class NoteSettings extends Activity {
	int fontSize = 20;
	String sortBy = "Date";
	/**
	 * alreadyChecked records whether the save-on-exit button was checked before the latest click,
	 * because a radio button reports checked after every click and cannot uncheck itself.
	 */
	boolean alreadyChecked=false, saveUponExit;
	String backupFolderName;
	/**
	 * The bounds are exclusive, so the +/- buttons never step fontSize above 30 or below 16.
	 */
	static int MIN_FONT = 15;
	static int MAX_FONT = 31;
	TextView displayFontSize;

    /**
     * Finishing only at the end of the fade lets the save button's animation play before the
     * screen closes.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		// Gets preferences if set by user.
		SharedPreferences prefs = getSharedPreferences("notesPrefsFile", MODE_PRIVATE);
		fontSize = prefs.getInt("fontSize", 20);
		// Any stored value other than the two switch cases leaves both sort buttons unchecked.
		sortBy = prefs.getString("sortBy", "DateDesc");
		saveUponExit = prefs.getBoolean("saveUponExit", false);
		backupFolderName = prefs.getString("backupFolderName", "Notes Backup");
		
		
		// Checks the radio button that depicts the sortBy value.
		RadioButton dateDesc_rb = (RadioButton) findViewById(R.id.byDateDesc_radio);
		RadioButton nameDesc_rb = (RadioButton) findViewById(R.id.byNameDesc_radio);

		switch (sortBy) {
			case "DateDesc":
				dateDesc_rb.setChecked(true);
				break;
			case "NameDesc":
				nameDesc_rb.setChecked(true);
				break;
		}
		
		// Put saved fontSize in the text box and add onClickListener to the +/- buttons.
		displayFontSize = (TextView) findViewById(R.id.font_size_textview);
		displayFontSize.setText(Integer.toString(fontSize));
	
		Button minus_btn = (Button) findViewById(R.id.minus_btn);
		minus_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: at 16, 16-1 is 15, which is not above MIN_FONT, so the size stays 16;
				// the display is refreshed either way.
				if (fontSize-1 > MIN_FONT)
					fontSize--;
				notifyFontChanged();
			}
		});

		Button plus_btn = (Button) findViewById(R.id.plus_btn);
		plus_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Likewise at 30, 31 is not below MAX_FONT, so 30 is the largest size this button
				// reaches.
				if (fontSize+1 < MAX_FONT)
					fontSize++;
				notifyFontChanged();
			}
		});


		// Check the saveUponExit radio button if it is true.
		RadioButton suexit = (RadioButton) findViewById(R.id.saveUponExit_radio);
		// Setting alreadyChecked here lets the first click on an already-checked button turn the
		// option off.
		if (saveUponExit) {
			suexit.setChecked(true);
			alreadyChecked = true;
		} else
			suexit.setChecked(false);

		// Show backup folder name.
		TextView fname = (TextView) findViewById(R.id.foldername);
		fname.setText(backupFolderName);


        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        anim.setAnimationListener(animationListener);

		Button save_btn = (Button) findViewById(R.id.saveSettings_btn);
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                    // The animation runs asynchronously, so the settings below are written before
                    // its end listener calls finish.
                    v.startAnimation(anim);


				// Saves sortBy, fontSize, saveUponExit and backupFolderName in shared preferences
				SharedPreferences shared = getSharedPreferences("notesPrefsFile", MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				editor.putString("sortBy", sortBy);
				editor.putInt("fontSize", fontSize);
				editor.putBoolean("saveUponExit", saveUponExit);
				editor.putString("backupFolderName", backupFolderName);
				// commit writes before it returns; ReadNoteActivity reads fontSize from this same
				// file.
				editor.commit();
			}
		});
	}
	
	
	
	// RadioButton listener. Determines which radio button is selected.
	public void onRadioButtonClicked(View v) {
		// checked is the button's state after the click, and the view id decides which setting
		// changes.
		boolean checked = ((RadioButton) v).isChecked();

		switch(v.getId()) {
			case R.id.byDateDesc_radio:
				if (checked)
					sortBy = "DateDesc";
				break;
			case R.id.byNameDesc_radio:
				if (checked)
					sortBy = "NameDesc";
				break;
			case R.id.saveUponExit_radio:
				// Example: starting unchecked, the first click sets saveUponExit true; a second
				// click finds alreadyChecked true, takes the branch below and turns the option
				// off.
				if (checked && !alreadyChecked) {
					saveUponExit = true;
					alreadyChecked = true;
				}
				else if (checked) {
					saveUponExit = false;
					alreadyChecked = false;

					RadioButton suexit = (RadioButton) findViewById(R.id.saveUponExit_radio);
					// Unchecking by hand is needed because clicking a checked radio button leaves
					// it checked.
					suexit.setChecked(false);
				}
				break;
		}
	}



    // Shows a dialog to change the backup folder name.
	public void changeBackupFolderName(View v) {
        AlertDialog.Builder alertDialog =  new AlertDialog.Builder(NoteSettings.this);
        final EditText newFolderName = new EditText(NoteSettings.this);
        final TextView folderName = (TextView) findViewById(R.id.foldername);

        alertDialog.setView(newFolderName);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Change folder name");
        alertDialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				// Only the field and the label change here; the new name is stored only when the
				// save button is pressed.
				backupFolderName = newFolderName.getText().toString();
				folderName.setText(backupFolderName);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
            }
        });
        alertDialog.create().show();
	}


    // Updates and shows the current selected font size and the sample text.
	private void notifyFontChanged() {
        displayFontSize.setText(Integer.toString(fontSize));
        TextView sampleText = (TextView) findViewById(R.id.font_sample_text);
        // setTextSize with a single argument uses scaled pixels, so the sample previews the chosen
        // size.
        sampleText.setTextSize(fontSize);
	}
}
