/*
 * Writes formatted debug lines to the Android log. String.format runs only when the tag is
 * loggable at the chosen priority, so switched-off logging skips the formatting cost.
 */
package com.tf.thinkdroid.common.imageutil.mf;

import android.util.Log;

/**
 * Formatted debug output of the metafile drawing, shown when the tag's log level allows it.
 */
public final class DEBUG {

	private DEBUG() {
	}

	/**
	 * @param level the detail level; higher is more detailed
	 */
	public static void DEBUG(int level, String tag, String format, Object[] args) {
		// Levels 5 and up use VERBOSE, lower levels use DEBUG.
		if (Log.isLoggable(tag, level >= 5 ? Log.VERBOSE : Log.DEBUG))
			Log.println(level >= 5 ? Log.VERBOSE : Log.DEBUG, tag, String.format(format, args));
	}
}
