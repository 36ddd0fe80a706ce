/*
 * Holds one entry of an animation's value list: the value itself as a CTTLAnimVariant child, plus
 * a time and a formula as attributes.
 */
package com.tf.show.doc.anim;

/**
 * A value at a time of an animation.
 */
public class CTTLTimeAnimateValue extends DocElement {

	@Information("com.tf.show.doc.anim.CTTLAnimVariant")
	private static final String VAL = "val";

	/**
	 * The time is an Integer attribute, and these accessors check no unit or range.
	 */
	@Information("java.lang.Integer")
	private static final String TM = "tm";

	/**
	 * The formula is stored as raw text and is never evaluated in this class.
	 */
	@Information("java.lang.String")
	private static final String FMLA = "fmla";

	public CTTLTimeAnimateValue(String name) {
		super(name);
	}

	public CTTLAnimVariant getValue() {
		return (CTTLAnimVariant) getChildNode(VAL);
	}

	public void setValue(CTTLAnimVariant value) {
		setChildNode(VAL, value);
	}

	public Integer getTime() {
		return (Integer) getAttributeValue(TM);
	}

	public void setTime(Integer value) {
		setAttributeValue(TM, value);
	}

	public String getFormula() {
		return (String) getAttributeValue(FMLA);
	}

	public void setFormula(String value) {
		setAttributeValue(FMLA, value);
	}
}
