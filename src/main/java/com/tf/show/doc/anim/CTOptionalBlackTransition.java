/*
 * One Boolean attribute, thruBlk, read and written through the inherited store; the getter casts
 * the value to Boolean.
 */
package com.tf.show.doc.anim;

/**
 * A transition that may pass through black (cut, fade).
 */
public class CTOptionalBlackTransition extends DocElement {

	@Information("java.lang.Boolean")
	private static final String THRU_BLK = "thruBlk";

	public CTOptionalBlackTransition(String name) {
		super(name);
	}

	public Boolean getThroughBlack() {
		return (Boolean) getAttributeValue(THRU_BLK);
	}

	public void setThroughBlack(Boolean value) {
		setAttributeValue(THRU_BLK, value);
	}
}
