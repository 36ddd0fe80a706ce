/*
 * Replaces NaN and infinities with 0 and passes every other double through.
 */
package com.tf.cvcalc.base.util;

public final class CcUtil {
	private CcUtil() {
	}

	/**
	 * A value read from a file may be NaN or infinite, which a cell cannot hold: such values become 0.
	 */
	public static double validateDouble(double d) {
		return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
	}
}
