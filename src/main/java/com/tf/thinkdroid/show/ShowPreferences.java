/*
 * Reads and writes the slide show settings in the app's default shared preferences, with each key
 * taken from a string resource, and shows the settings screen. The boolean getters return their
 * defaults when a key is unset. The transition type is stored as text and parsed to a number. The
 * screen is built from XML, gains a disabled build-number entry, and loses the auto-orientation
 * and backup-copy entries, so those two can't be changed here and their getters return any stored
 * value or the default.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;

public class ShowPreferences extends PreferenceActivity implements Fragile {

	public static Boolean getAutoScreenOrientation(Context context) {

		return getBooleanPreference(context,
				R.string.show_pref_auto_orientation, true);
	}

	private static Boolean getBooleanPreference(Context context, int resId,
			boolean defaultValue) {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String key = context.getString(resId);

		return preferences.getBoolean(key, defaultValue);
	}

	public static Boolean getCreateBackupCopy(Context context) {

		return getBooleanPreference(context,
				R.string.show_pref_create_backup_copy, false);
	}

	public static Boolean getFullScreenMode(Context context) {

		return getBooleanPreference(context,
				R.string.show_pref_fullscreen, false);
	}

	public static Boolean getShowHiddenSlides(Context context) {

		boolean defaultValue = false;

		return getBooleanPreference(context,
				R.string.show_pref_show_hidden_slides, defaultValue);
	}

	public static int getTransitionType(Context context) {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String key = context.getString(R.string.show_pref_transition_type);

		// A missing key reads as "1", and text that is not an integer also gives 1; for example,
		// "3" gives 3 and "abc" gives 1.
		String value = preferences.getString(key, "1");

		int result;

		try {

			result = Integer.parseInt(value);

		} catch (NumberFormatException e) {

			result = 1;
		}

		return result;
	}

	private static void setBooleanPreference(Context context, int keyId,
			boolean value) {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String key = context.getString(keyId);

		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(key, value);

		// commit writes synchronously, and its success result is not checked.
		editor.commit();
	}

	public static void setFullScreenMode(Context context, boolean value) {

		setBooleanPreference(context, R.string.show_pref_fullscreen, value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_show);

		Context context = getApplicationContext();

		String buildVersionSummary = "110128(R131618)/sg(trunk)";

		Preference buildVersion;

		buildVersion = new Preference(context);
		buildVersion.setTitle(R.string.show_label_build_number);
		buildVersion.setSummary(buildVersionSummary);
		// Disabled so it can't be selected; it only shows the build number as its summary.
		buildVersion.setEnabled(false);

		PreferenceScreen preferenceScreen = getPreferenceScreen();
		preferenceScreen.addPreference(buildVersion);

		{
			String key = context.getText(R.string.show_pref_auto_orientation)
					.toString();

			// Removed from the screen only: the stored value stays, and getAutoScreenOrientation
			// still reads it, defaulting to true.
			Preference p = findPreference(key);

			preferenceScreen.removePreference(p);
		}

		{
			String key = context.getText(R.string.show_pref_create_backup_copy)
					.toString();

			// Likewise only hidden from the screen; getCreateBackupCopy still reads any stored
			// value, defaulting to false.
			Preference p = findPreference(key);

			preferenceScreen.removePreference(p);
		}
	}
}
