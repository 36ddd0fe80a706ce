/*
 * Static helpers that send debug, error and info messages to the Android log under one fixed tag.
 */
package com.tf.thinkdroid.show;

import android.util.Log;

public final class ShowLogger {

	public static void d(String message) {
		Log.d("Acme Slides", message);
	}

	public static void e(String message, Throwable e) {
		Log.e("Acme Slides", message, e);
	}

	public static void i(String message) {
		Log.i("Acme Slides", message);
	}
}
