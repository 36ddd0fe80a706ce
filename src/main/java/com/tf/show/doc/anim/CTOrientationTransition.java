/*
 * Stores the orientation as an STDirection under dir, the same type CTSplitTransition uses for
 * orient, so the same values serve both.
 */
package com.tf.show.doc.anim;

/**
 * A transition with an orientation (blinds, checker, comb, random bar).
 */
public class CTOrientationTransition extends DocElement {

	@Information("com.tf.show.doc.anim.STDirection")
	private static final String DIR = "dir";

	public CTOrientationTransition(String name) {
		super(name);
	}

	public STDirection getDirection() {
		return (STDirection) getAttributeValue(DIR);
	}

	public void setDirection(STDirection value) {
		setAttributeValue(DIR, value);
	}
}
