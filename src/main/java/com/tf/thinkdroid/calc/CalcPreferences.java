/*
 * Stores the viewer's settings in the default shared preferences and shows a screen for them. The
 * static getters read calc.fullscreen, calc.makeBackup and calc.showHiddenSheets, each false when
 * absent, and setFullScreen writes and commits the first. onCreate builds the screen in code: a
 * checkbox bound to calc.showHiddenSheets, so toggling it changes what showsHiddenSheets returns,
 * and a disabled entry that shows fixed build text.
 */
package com.tf.thinkdroid.calc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;

public class CalcPreferences extends PreferenceActivity implements Fragile {

	private static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	protected static Preference initPreference(Preference pref, String key, String title, String summary) {
		pref.setKey(key);
		pref.setTitle(title);
		pref.setSummary(summary);
		return pref;
	}

	/**
	 * The full-screen mode stored by setFullScreen; off until it is stored.
	 */
	public static boolean isFullScreen(Context context) {
		return getBoolean(context, "calc.fullscreen", false);
	}
	public static boolean makesBackup(Context context) {
		return getBoolean(context, "calc.makeBackup", false);
	}

	public static void setFullScreen(Context context, boolean fullscreen) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("calc.fullscreen", fullscreen);
		// commit writes the change to storage before returning; its boolean result is not checked.
		edit.commit();
	}

	public static boolean showsHiddenSheets(Context context) {
		return getBoolean(context, "calc.showHiddenSheets", false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources resources = getResources();
		PreferenceManager manager = this.getPreferenceManager();
		PreferenceScreen screen = manager.createPreferenceScreen(this);

		Preference p1 = new CheckBoxPreference(this);
		// The key has to match the one read by showsHiddenSheets, because the checkbox stores its
		// state under it.
		p1 = initPreference(p1, "calc.showHiddenSheets",
			resources.getString(R.string.calc_title_shows_hidden_sheets),
			resources.getString(R.string.calc_desc_shows_hidden_sheets));
		screen.addPreference(p1);

		Preference p2 = new Preference(this);
		// A null key keeps this entry from storing anything, and disabling it makes it
		// informational only.
		p2 = initPreference(p2, null, resources.getString(R.string.calc_title_build_num), "110128(R131618)/sg(trunk)");
		p2.setEnabled(false);
		screen.addPreference(p2);
		this.setPreferenceScreen(screen);
	}
}
