/*
 * Base for fixed-size border sets: the constructor calls initBorders so the subclass chooses the
 * array length, and addBorder fills one slot by index.
 */
package com.tf.write.model.struct;

import com.tf.base.Debug;

public abstract class Borders {

	private Border[] borders = null;

	protected Borders() {
		borders = initBorders();
	}

	public void addBorder(int sid, Border b) {
		// An index outside the array is dropped without an exception, and a message goes to stderr
		// only in debug mode.
		if (sid < 0 || sid >= borders.length) {
			if (Debug.isDebug())
				System.err.println("add border[" + sid + "] 은 잘못되었음!!");
		} else {
			borders[sid] = b;
		}
	}

	public Border[] getBorders() {
		return this.borders;
	}

	protected abstract Border[] initBorders();
}
