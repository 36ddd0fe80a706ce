/*
 * Wraps a single Boolean attribute, val, in the inherited store; CTTLAnimVariant holds it under
 * boolVal.
 */
package com.tf.show.doc.anim;

/**
 * A boolean value.
 */
public class CTTLAnimVariantBooleanVal extends DocElement {

	@Information("java.lang.Boolean")
	private static final String VAL = "val";

	public CTTLAnimVariantBooleanVal(String name) {
		super(name);
	}

	public Boolean getValue() {
		return (Boolean) getAttributeValue(VAL);
	}

	public void setValue(Boolean value) {
		setAttributeValue(VAL, value);
	}
}
