package com.tf.thinkdroid.common.app;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The utility class that indicates the application preference information.
 */
public class TFPreferences {
	
	/**
	 * Constructor
	 */
	protected TFPreferences() {
	}
	
	/**
	 * Checks the application is configured to use Anti-Alias.
	 * 
	 * @param context - The Android context - Android Activity object.
	 * @return The value of "anti_alias"
	 */
	public static Boolean getUseAntiAlias(Context context) {
		// Defaults to true when the preference was never set.
		return getBooleanPrefrenece(context, "anti_alias", true);
	}
	
	/**
	 * Checks the application is configured to use server-side conversion.
	 * 
	 * @param context - The Android context - Android Activity object.
	 * @return The value of "server_side_conversion"
	 */
	public static Boolean getUseServerSideConversion(Context context) {
		// Defaults to false when the preference was never set.
		return getBooleanPrefrenece(context, "server_side_conversion", false);
	}
	
	/**
	 * Gets boolean values of the preferences.
	 * 
	 * @param context - The application context - Android Activity object.
	 * @param key - preference key.
	 * @param defaultValue - The default value. if the preference value is not found,
	 *                       this is return as its value. 
	 * @return The preference value.
	 */
	public static Boolean getBooleanPrefrenece(Context context, String key, boolean defaultValue) {
		// Reads the default shared preferences. A value stored under this key with a non-boolean
		// type throws ClassCastException. The result is boxed and never null.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}
}
