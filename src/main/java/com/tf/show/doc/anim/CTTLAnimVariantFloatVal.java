/*
 * One Float attribute, val. CTTLAnimVariant keeps it under fltVal, and the getter casts the value
 * to Float.
 */
package com.tf.show.doc.anim;

/**
 * A float value.
 */
public class CTTLAnimVariantFloatVal extends DocElement {

	@Information("java.lang.Float")
	private static final String VAL = "val";

	public CTTLAnimVariantFloatVal(String name) {
		super(name);
	}

	public Float getValue() {
		return (Float) getAttributeValue(VAL);
	}

	public void setValue(Float value) {
		setAttributeValue(VAL, value);
	}
}
