/*
 * Gates picture insertion. Callers first ask isValidSizeForInsertion, which reads the content size
 * through FileUtils and accepts only a non-empty picture of at most 5 MiB. When it refuses, they
 * pass MESSAGE_OVER_SIZE to showMessageDialog to tell the user.
 */
package com.tf.thinkdroid.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import com.tf.thinkdroid.common.R;

/**
 * Checks and messages shared by the insert actions of the viewers.
 */
public class ActionUtils {

	/** Message type: the picture is too large to insert. */
	public static final int MESSAGE_OVER_SIZE = 1;

	/** The largest picture, in bytes, that is inserted into a document. */
	public static final long MAX_INSERTION_SIZE = 5L * 1024 * 1024;

	private ActionUtils() {
	}

	/**
	 * @return true when the picture at the uri has data and is not larger than MAX_INSERTION_SIZE
	 */
	public static boolean isValidSizeForInsertion(Context context, Uri uri) {
		long size = FileUtils.getSize(context.getContentResolver(), uri);
		// A size of 0 or below is refused just like an oversized one; for example 5242880 bytes
		// passes and 5242881 fails.
		return size > 0 && size <= MAX_INSERTION_SIZE;
	}

	/**
	 * Shows the message of the given type (MESSAGE_OVER_SIZE) with an OK button.
	 */
	public static void showMessageDialog(Context context, int type) {
		// Any other type value shows nothing, and the OK button has no listener, so it only
		// dismisses the dialog.
		if (type == MESSAGE_OVER_SIZE) {
			new AlertDialog.Builder(context)
				.setMessage(R.string.msg_cannot_insert_over_size)
				.setPositiveButton(R.string.ok, null)
				.show();
		}
	}
}
