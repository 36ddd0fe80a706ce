/*
 * Scales by the system display density, read on every call: dip2px multiplies and px2dip divides,
 * so at density 1.5, 10 dip becomes 15 px.
 */
package com.tf.thinkdroid.common.util;

import android.content.res.Resources;

/**
 * Converts between density-independent pixels and pixels of the screen.
 */
public class Dip {

	private Dip() {
	}

	private static float density() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	public static float dip2px(float dip) {
		return dip * density();
	}

	public static float px2dip(float px) {
		return px / density();
	}
}
