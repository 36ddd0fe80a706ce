/*
 * Stores an Integer under val. A value stored as another number type, such as Long, fails the
 * getter's cast.
 */
package com.tf.show.doc.anim;

/**
 * A integer value.
 */
public class CTTLAnimVariantIntegerVal extends DocElement {

	@Information("java.lang.Integer")
	private static final String VAL = "val";

	public CTTLAnimVariantIntegerVal(String name) {
		super(name);
	}

	public Integer getValue() {
		return (Integer) getAttributeValue(VAL);
	}

	public void setValue(Integer value) {
		setAttributeValue(VAL, value);
	}
}
