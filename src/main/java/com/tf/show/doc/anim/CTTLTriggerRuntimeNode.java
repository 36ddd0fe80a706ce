/*
 * Wraps one attribute, val, that the getter casts back to STTLTriggerRuntimeNode, so the setter
 * and the @Information type must agree.
 */
package com.tf.show.doc.anim;

/**
 * The runtime node a condition waits for.
 */
public class CTTLTriggerRuntimeNode extends DocElement {

	@Information("com.tf.show.doc.anim.STTLTriggerRuntimeNode")
	private static final String VAL = "val";

	public CTTLTriggerRuntimeNode(String name) {
		super(name);
	}

	public STTLTriggerRuntimeNode getValue() {
		return (STTLTriggerRuntimeNode) getAttributeValue(VAL);
	}

	public void setValue(STTLTriggerRuntimeNode value) {
		setAttributeValue(VAL, value);
	}
}
