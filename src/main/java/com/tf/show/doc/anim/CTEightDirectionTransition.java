/*
 * Same shape as the other direction transitions, but dir takes the eight-direction type. The
 * annotation names that class and the getter casts to it, so stored values must match it.
 */
package com.tf.show.doc.anim;

/**
 * A transition from one of eight directions (cover, pull).
 */
public class CTEightDirectionTransition extends DocElement {

	@Information("com.tf.show.doc.anim.STTransitionEightDirectionType")
	private static final String DIR = "dir";

	public CTEightDirectionTransition(String name) {
		super(name);
	}

	public STTransitionEightDirectionType getDirection() {
		return (STTransitionEightDirectionType) getAttributeValue(DIR);
	}

	public void setDirection(STTransitionEightDirectionType value) {
		setAttributeValue(DIR, value);
	}
}
