/*
 * Makes MetaKeyKeyListener's protected resetLockedMeta public and calls startSelecting and
 * stopSelecting by reflection. Any exception from the lookup or the call is printed and swallowed,
 * so those two calls may do nothing.
 */
package com.tf.thinkdroid.common.text;

import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;
import android.view.View;

import java.lang.reflect.Method;

public class TFMetaKeyKeyListener extends MetaKeyKeyListener {
	
	public static void resetLockedMeta(Spannable content) {
		MetaKeyKeyListener.resetLockedMeta(content);
	}
	
	public static void startSelecting(View view, Spannable content) {
		try {
			Method startSelecting;
			// getMethod finds public methods only, and the lookup is repeated on every call.
			startSelecting = MetaKeyKeyListener.class.getMethod("startSelecting", View.class, Spannable.class);
			startSelecting.invoke(null, view, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void stopSelecting(View view, Spannable content) {
		try {
			Method stopSelecting;
			stopSelecting = MetaKeyKeyListener.class.getMethod("stopSelecting", View.class, Spannable.class);
			stopSelecting.invoke(null, view, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
