/*
 * Wraps one AnimTime attribute under the key val, exposed as getTime and setTime; it serves as the
 * tmAbs child of the iterate data.
 */
package com.tf.show.doc.anim;

/**
 * An iteration interval as a time.
 */
public class CTTLIterateIntervalTime extends DocElement {

	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String VAL = "val";

	public CTTLIterateIntervalTime(String name) {
		super(name);
	}

	public AnimTime getTime() {
		return (AnimTime) getAttributeValue(VAL);
	}

	public void setTime(AnimTime value) {
		setAttributeValue(VAL, value);
	}
}
