/*
 * Stores a red, green and blue change as three AnimPercentage attributes keyed r, g and b.
 */
package com.tf.show.doc.anim;

/**
 * A change of red, green and blue.
 */
public class CTTLByRgbColorTransform extends DocElement {

	/**
	 * All three channels share one type, so the getters differ only by key; a value stored under
	 * the wrong key comes back as the wrong channel with no error.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String R = "r";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String G = "g";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String B = "b";

	public CTTLByRgbColorTransform(String name) {
		super(name);
	}

	public AnimPercentage getRed() {
		return (AnimPercentage) getAttributeValue(R);
	}

	public void setRed(AnimPercentage value) {
		setAttributeValue(R, value);
	}

	public AnimPercentage getGreen() {
		return (AnimPercentage) getAttributeValue(G);
	}

	public void setGreen(AnimPercentage value) {
		setAttributeValue(G, value);
	}

	public AnimPercentage getBlue() {
		return (AnimPercentage) getAttributeValue(B);
	}

	public void setBlue(AnimPercentage value) {
		setAttributeValue(B, value);
	}
}
