/*
 * Writes debug messages to the Android log under the tag TF, or under a given tag, only while the
 * static debug flag is true.
 */
package com.tf.base;

import android.util.Log;

public class Debug {

	private static final String TAG = "TF";

	private static boolean debug = false;

	public static boolean isDebug() {
		return debug;
	}

	public static void println(String msg) {
		if (debug)
			Log.d(TAG, String.valueOf(msg));
	}

	public static void println(String tag, String msg) {
		if (debug)
			Log.d(tag, String.valueOf(msg));
	}
}
