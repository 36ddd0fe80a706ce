/*
 * Static helper, never instantiated, that shows a short Toast with the given text in the given
 * context.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages to the user.
 */
public final class ShowNotifier {

	private ShowNotifier() {
	}

	public static void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
