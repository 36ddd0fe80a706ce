/*
 * Immutable pair of a position and an alignment code, both fixed in the constructor and only read
 * through getters.
 */
package com.tf.show.doc.text;

/**
 * A tab position and its alignment, as the file gives it.
 */
public class TabStop {

	private final float position;

	private final int alignment;

	public TabStop(float position, int alignment) {
		this.position = position;
		this.alignment = alignment;
	}

	public float getPosition() {
		return position;
	}

	public int getAlignment() {
		return alignment;
	}
}
