/*
 * Holds a two-dimensional point as two AnimPercentage attributes keyed x and y. The motion and
 * scale behaviours use it for their by, from, to and rotation-centre values.
 */
package com.tf.show.doc.anim;

/**
 * A point in percentages.
 */
public class CTTLPoint extends DocElement {

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String X = "x";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String Y = "y";

	public CTTLPoint(String name) {
		super(name);
	}

	public AnimPercentage getX() {
		return (AnimPercentage) getAttributeValue(X);
	}

	public void setX(AnimPercentage value) {
		setAttributeValue(X, value);
	}

	public AnimPercentage getY() {
		return (AnimPercentage) getAttributeValue(Y);
	}

	public void setY(AnimPercentage value) {
		setAttributeValue(Y, value);
	}
}
