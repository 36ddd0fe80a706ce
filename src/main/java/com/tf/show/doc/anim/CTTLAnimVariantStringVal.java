/*
 * A single String attribute, val, which CTTLAnimVariant holds under strVal and reads back through
 * a cast.
 */
package com.tf.show.doc.anim;

/**
 * A string value.
 */
public class CTTLAnimVariantStringVal extends DocElement {

	@Information("java.lang.String")
	private static final String VAL = "val";

	public CTTLAnimVariantStringVal(String name) {
		super(name);
	}

	public String getValue() {
		return (String) getAttributeValue(VAL);
	}

	public void setValue(String value) {
		setAttributeValue(VAL, value);
	}
}
