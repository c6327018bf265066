/*
 * Robolectric tests drive the settings screen through its radios, plus and minus buttons and
 * folder-name dialog, then check the values it writes to the shared preferences file that the list
 * and note screens read. Each test builds a fresh activity and acts only through clicks and the
 * dialog.
 */
package com.telrator.tzanoud.simplenotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NoteSettingsTest {
	/**
	 * This is the same preferences file the activities read, so the assertions see exactly what
	 * the Save button stored.
	 */
	SharedPreferences prefs = SimpleNotepadTest.prefs();

	@Test
	public void savesChosenSettings() {
		NoteSettings settings = Robolectric.buildActivity(NoteSettings.class).setup().get();
		// With nothing stored, date-descending ordering must be the preselected choice.
		assertTrue(((RadioButton) settings.findViewById(R.id.byDateDesc_radio)).isChecked());
		settings.findViewById(R.id.byNameDesc_radio).performClick();
		settings.findViewById(R.id.saveUponExit_radio).performClick();
		settings.findViewById(R.id.plus_btn).performClick();
		TextView folder = settings.findViewById(R.id.foldername);
		assertEquals("Notes Backup", folder.getText().toString());
		((ViewGroup) folder.getParent()).getChildAt(1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Mine");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the dialog's button run before the label is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Mine", folder.getText().toString());
		settings.findViewById(R.id.saveSettings_btn).performClick();

		assertEquals("NameDesc", prefs.getString("sortBy", null));
		// A single plus click from the default value must store 21.
		assertEquals(21, prefs.getInt("fontSize", 0));
		assertTrue(prefs.getBoolean("saveUponExit", false));
		assertEquals("Mine", prefs.getString("backupFolderName", null));
	}

	@Test
	public void fontSizeStaysBetween16And30() {
		NoteSettings settings = Robolectric.buildActivity(NoteSettings.class).setup().get();
		TextView size = settings.findViewById(R.id.font_size_textview);
		// Fifteen plus clicks overshoot the range, so the label must stop at the upper bound of
		// 30; twenty minus clicks then pin it at 16.
		for (int i = 0; i < 15; i++)
			settings.findViewById(R.id.plus_btn).performClick();
		assertEquals("30", size.getText().toString());
		for (int i = 0; i < 20; i++)
			settings.findViewById(R.id.minus_btn).performClick();
		assertEquals("16", size.getText().toString());
		// The sample text must follow the clamped size, not only the label.
		assertEquals(16f, ((TextView) settings.findViewById(R.id.font_sample_text)).getTextSize(), 0.01);
	}

	@Test
	public void saveUponExitClickTogglesStoredValueOff() {
		prefs.edit().putBoolean("saveUponExit", true).commit();
		NoteSettings settings = Robolectric.buildActivity(NoteSettings.class).setup().get();
		RadioButton suexit = settings.findViewById(R.id.saveUponExit_radio);
		assertTrue(suexit.isChecked());
		// Unlike a plain RadioButton, a click on the checked button must clear both the check and
		// the activity's saveUponExit field.
		suexit.performClick();
		assertFalse(suexit.isChecked());
		assertFalse(settings.saveUponExit);
	}
}
