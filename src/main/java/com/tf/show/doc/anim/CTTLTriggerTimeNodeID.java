/*
 * Wraps one Long attribute, val, which the getter casts back, so the stored value must be the Long
 * that @Information declares.
 */
package com.tf.show.doc.anim;

/**
 * The id of the time node a condition waits for.
 */
public class CTTLTriggerTimeNodeID extends DocElement {

	@Information("java.lang.Long")
	private static final String VAL = "val";

	public CTTLTriggerTimeNodeID(String name) {
		super(name);
	}

	public Long getValue() {
		return (Long) getAttributeValue(VAL);
	}

	public void setValue(Long value) {
		setAttributeValue(VAL, value);
	}
}
