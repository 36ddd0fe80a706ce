/*
 * Wraps the default SharedPreferences in static getters and setters for the screen brightness, the
 * number of recent documents and the recent-search string. Defaults are -1, 5 and null. Each
 * setter uses commit, which writes the change synchronously before it returns.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
    public static float getBrightness(Context context) {
        return getSharedPreferences(context).getFloat("tfp_brightness", -1);
    }

    public static void setBrightness(Context context, float brightness) {
        getSharedPreferences(context).edit().putFloat("tfp_brightness", brightness).commit();
    }

    public static int getNumRecentDocs(Context context) {
        return getSharedPreferences(context).getInt("tfp_num_recent_docs", 5);
    }

    public static String getRecentFindInfo(Context context) {
        return getSharedPreferences(context).getString("tfp_recent_find_info", null);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // Every accessor in this class goes through this one store.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setRecentFindInfo(Context context, String s) {
        getSharedPreferences(context).edit().putString("tfp_recent_find_info", s).commit();
    }
}
