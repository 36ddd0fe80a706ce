/*
 * Each kind of value sits under its own child key (boolVal, intVal, fltVal, strVal or clrVal), and
 * each getter casts to that kind's class. Setting one kind leaves the others untouched, so this
 * class does not enforce that only one is present.
 */
package com.tf.show.doc.anim;

/**
 * One value of a boolean, integer, float, string or colour.
 */
public class CTTLAnimVariant extends DocElement {

	@Information("com.tf.show.doc.anim.CTTLAnimVariantBooleanVal")
	private static final String BOOL_VAL = "boolVal";

	@Information("com.tf.show.doc.anim.CTTLAnimVariantIntegerVal")
	private static final String INT_VAL = "intVal";

	@Information("com.tf.show.doc.anim.CTTLAnimVariantFloatVal")
	private static final String FLT_VAL = "fltVal";

	@Information("com.tf.show.doc.anim.CTTLAnimVariantStringVal")
	private static final String STR_VAL = "strVal";

	/**
	 * The colour is a generic CustomElement rather than a typed class, unlike the four scalar
	 * kinds.
	 */
	@Information("com.tf.show.doc.anim.CustomElement")
	private static final String CLR_VAL = "clrVal";

	public CTTLAnimVariant(String name) {
		super(name);
	}

	public CTTLAnimVariantBooleanVal getBooleanValue() {
		return (CTTLAnimVariantBooleanVal) getChildNode(BOOL_VAL);
	}

	public void setBooleanValue(CTTLAnimVariantBooleanVal value) {
		setChildNode(BOOL_VAL, value);
	}

	public CTTLAnimVariantIntegerVal getIntegerValue() {
		return (CTTLAnimVariantIntegerVal) getChildNode(INT_VAL);
	}

	public void setIntegerValue(CTTLAnimVariantIntegerVal value) {
		setChildNode(INT_VAL, value);
	}

	public CTTLAnimVariantFloatVal getFloatValue() {
		return (CTTLAnimVariantFloatVal) getChildNode(FLT_VAL);
	}

	public void setFloatValue(CTTLAnimVariantFloatVal value) {
		setChildNode(FLT_VAL, value);
	}

	public CTTLAnimVariantStringVal getStringValue() {
		return (CTTLAnimVariantStringVal) getChildNode(STR_VAL);
	}

	public void setStringValue(CTTLAnimVariantStringVal value) {
		setChildNode(STR_VAL, value);
	}

	/**
	 * Casts to CustomElement with an unknown type argument, so callers must check the inner type
	 * themselves.
	 */
	public CustomElement<?> getColorValue() {
		return (CustomElement<?>) getChildNode(CLR_VAL);
	}

	public void setColorValue(CustomElement<?> value) {
		setChildNode(CLR_VAL, value);
	}
}
