/*
 * One dir attribute of the side direction type. The annotation and the getter's cast both name
 * STTransitionSideDirectionType, and the two must stay in step.
 */
package com.tf.show.doc.anim;

/**
 * A transition from one side (push, wipe).
 */
public class CTSideDirectionTransition extends DocElement {

	@Information("com.tf.show.doc.anim.STTransitionSideDirectionType")
	private static final String DIR = "dir";

	public CTSideDirectionTransition(String name) {
		super(name);
	}

	public STTransitionSideDirectionType getDirection() {
		return (STTransitionSideDirectionType) getAttributeValue(DIR);
	}

	public void setDirection(STTransitionSideDirectionType value) {
		setAttributeValue(DIR, value);
	}
}
