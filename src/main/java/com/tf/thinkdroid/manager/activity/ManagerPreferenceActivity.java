/*
 * Shows the manager settings from R.xml.preferences_manager, backed by the "TFManagerPrefs"
 * shared-preferences file. It adds a download-directory list built in code and wires up the
 * back-key list, updating each summary to the label of the chosen entry. Picking the
 * specified-directory entry launches a directory chooser for a result; onActivityResult then
 * stores the chosen path and selects that entry. The hidden-files setting is read at creation and
 * compared again on the back key, and the result intent tells the caller whether it changed.
 */
package com.tf.thinkdroid.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.sg.R;

/**
 * Preference Activity for Manager
 */
public class ManagerPreferenceActivity extends PreferenceActivity {
	
	// request code of the directory chooser
	private static final int SELECT_DIR_REQUEST_CODE = 1;
	
	/**
	 * Hidden-files setting as it was when the screen opened; onKeyDown compares it with the
	 * current value.
	 */
	private boolean oldShowHiddenFilesOption;
	
	private ListPreference downloadDirOptions;
	
	private ListPreference backKeyOptions;

	/**
	 * @see
	 * android.preference.PreferenceActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser changes nothing; the value stays as it was because the change
		// listener rejected the selection.
		if (requestCode == SELECT_DIR_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The chooser returns its path in the "selected_dir" extra.
				String selectedDir = data.getStringExtra("selected_dir");
				downloadDirOptions.setSummary(selectedDir);
				downloadDirOptions.setValue(ManagerPreferences.VALUE_SPECIFIED_DIR);
				ManagerPreferences.getInstance(this).setSpecifiedDownloadDir(selectedDir);
			}
		}
		
	}

	/**
	 * @see
	 * android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource so the XML preferences read and write this
		// file.
		getPreferenceManager().setSharedPreferencesName("TFManagerPrefs");
		addPreferencesFromResource(R.xml.preferences_manager);
		oldShowHiddenFilesOption = ManagerPreferences.getInstance(this).showHiddenFiles();
		
		Preference pref = findPreference("build_num");
		pref.setSummary("110128(R131618)/sg(trunk)");
		
		// Let the summary of the download dir preference show all of its lines.
		downloadDirOptions = new ListPreference(this) {
			@Override
			protected void onBindView(View view) {
				super.onBindView(view);
				TextView textView = (TextView)view.findViewById(android.R.id.summary);
				textView.setMaxLines(Integer.MAX_VALUE);
			}
		};
		downloadDirOptions.setKey("download_dir_option");
		downloadDirOptions.setOrder(0);
		downloadDirOptions.setTitle(R.string.pref_download_dir);
		downloadDirOptions.setEntries(R.array.download_dir_entries);
		// The summary is looked up by index in the entries, so these values must line up with
		// R.array.download_dir_entries.
		downloadDirOptions.setEntryValues(ManagerPreferences.DOWNLOAD_DIR_VALUES);
		downloadDirOptions.setDialogTitle(R.string.pref_download_dir);
		getPreferenceScreen().addPreference(downloadDirOptions);
		
		String option = ManagerPreferences.getInstance(this).getDownloadDirOption();
		// For the specified directory the summary is the stored path; otherwise it is the label of
		// the stored value. A stored value missing from the values makes findIndexOfValue return
		// -1, and the array access then throws.
		if (option.equals(ManagerPreferences.VALUE_SPECIFIED_DIR)) {
			String specifiedPath = ManagerPreferences.getInstance(this).getSpecifiedDownloadDir();
			downloadDirOptions.setSummary(specifiedPath);
		} else {
			int index = downloadDirOptions.findIndexOfValue(option);
			downloadDirOptions.setSummary(downloadDirOptions.getEntries()[index]);
		}
		downloadDirOptions.setValue(option);

		downloadDirOptions.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String value = newValue.toString();
				boolean isSelectionOk = true;
				if (value.equalsIgnoreCase(ManagerPreferences.VALUE_SPECIFIED_DIR)) {
					Intent intent = new Intent("com.tf.intent.action.CHOOSE_DIRECTORY");
					intent.putExtra("dir_tag", "local");
					intent.putExtra("title", getString(R.string.directory_chooser));
					startActivityForResult(intent, SELECT_DIR_REQUEST_CODE);
					// Returning false leaves the old value in place; the new value is only set in
					// onActivityResult once a directory is chosen.
					isSelectionOk = false;
				} else {
					int index = downloadDirOptions.findIndexOfValue(value);
					downloadDirOptions.setSummary(downloadDirOptions.getEntries()[index]);
					downloadDirOptions.setValue(value);					
				}
				return isSelectionOk;
			}
		});
		
		backKeyOptions = (ListPreference) findPreference("back_key");
		option = ManagerPreferences.getInstance(this).getBackKeyOption();
		backKeyOptions.setValue(option);
		// Entry values are set here, before findIndexOfValue, which searches them; an option
		// missing from them gives -1 and a failing array access.
		backKeyOptions.setEntryValues(ManagerPreferences.BACKKEY_VALUES);
		int index = backKeyOptions.findIndexOfValue(option);
		backKeyOptions.setSummary(backKeyOptions.getEntries()[index]);
		backKeyOptions.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String value = newValue.toString();
				int index = backKeyOptions.findIndexOfValue(value);
				backKeyOptions.setSummary(backKeyOptions.getEntries()[index]);
				backKeyOptions.setValue(value);
				return true;
			}
		});
	}
		
	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key the result is set before super runs, so it is in place when the default
		// handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean newShowHiddenFilesOption = ManagerPreferences.getInstance(this).showHiddenFiles();
			boolean showHiddenFilesOptionChanged = oldShowHiddenFilesOption != newShowHiddenFilesOption;
			Intent intent = new Intent();
			intent.putExtra("showHiddenFilesOptionChanged", showHiddenFilesOptionChanged);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
