/*
 * Holds one dir attribute of the in-out direction type, the same type CTSplitTransition uses for
 * its own dir; the accessors cast on read.
 */
package com.tf.show.doc.anim;

/**
 * A transition inwards or outwards (zoom).
 */
public class CTInOutTransition extends DocElement {

	@Information("com.tf.show.doc.anim.STTransitionInOutDirectionType")
	private static final String DIR = "dir";

	public CTInOutTransition(String name) {
		super(name);
	}

	public STTransitionInOutDirectionType getDirection() {
		return (STTransitionInOutDirectionType) getAttributeValue(DIR);
	}

	public void setDirection(STTransitionInOutDirectionType value) {
		setAttributeValue(DIR, value);
	}
}
