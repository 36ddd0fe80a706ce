/*
 * Wraps one AnimPercentage attribute under the key val, read by getValue and written by setValue;
 * it serves as the tmPct child of the iterate data.
 */
package com.tf.show.doc.anim;

/**
 * An iteration interval as a percentage.
 */
public class CTTLIterateIntervalPercentage extends DocElement {

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String VAL = "val";

	public CTTLIterateIntervalPercentage(String name) {
		super(name);
	}

	public AnimPercentage getValue() {
		return (AnimPercentage) getAttributeValue(VAL);
	}

	public void setValue(AnimPercentage value) {
		setAttributeValue(VAL, value);
	}
}
