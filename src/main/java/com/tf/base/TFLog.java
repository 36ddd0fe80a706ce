/*
 * Static logging calls, a pair for each Android log level, that send a message, with an optional
 * throwable, to android.util.Log under the category's tag.
 */
package com.tf.base;

import android.util.Log;

/**
 * Logging by category, handed on to android.util.Log with the category as tag.
 */
public class TFLog {

	public enum Category {
		COMMON, CALC, WRITE, SHOW, DRAWING;

		/**
		 * Each category's tag is fixed when the enum is built, so CALC logs as TF-CALC.
		 */
		final String tag = "TF-" + name();
	}

	public static void trace(Category c, String msg) {
		// String.valueOf means a null message is logged as the text null.
		Log.v(c.tag, String.valueOf(msg));
	}

	public static void trace(Category c, String msg, Throwable t) {
		Log.v(c.tag, String.valueOf(msg), t);
	}

	public static void debug(Category c, String msg) {
		Log.d(c.tag, String.valueOf(msg));
	}

	public static void debug(Category c, String msg, Throwable t) {
		Log.d(c.tag, String.valueOf(msg), t);
	}

	public static void info(Category c, String msg) {
		Log.i(c.tag, String.valueOf(msg));
	}

	public static void info(Category c, String msg, Throwable t) {
		Log.i(c.tag, String.valueOf(msg), t);
	}

	public static void warn(Category c, String msg) {
		Log.w(c.tag, String.valueOf(msg));
	}

	public static void warn(Category c, String msg, Throwable t) {
		Log.w(c.tag, String.valueOf(msg), t);
	}

	public static void error(Category c, String msg) {
		Log.e(c.tag, String.valueOf(msg));
	}

	public static void error(Category c, String msg, Throwable t) {
		Log.e(c.tag, String.valueOf(msg), t);
	}
}
