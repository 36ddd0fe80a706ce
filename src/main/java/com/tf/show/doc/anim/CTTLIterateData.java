/*
 * Describes iteration with two interval children, one an absolute time and one a percentage, plus
 * an iterate-type attribute and a backwards flag.
 */
package com.tf.show.doc.anim;

/**
 * How a behaviour repeats over the parts of its target.
 */
public class CTTLIterateData extends DocElement {

	/**
	 * The absolute and percentage intervals sit under separate keys, tmAbs and tmPct. Nothing in
	 * these accessors stops both from being set, so the caller chooses which one to read.
	 */
	@Information("com.tf.show.doc.anim.CTTLIterateIntervalTime")
	private static final String TM_ABS = "tmAbs";

	@Information("com.tf.show.doc.anim.CTTLIterateIntervalPercentage")
	private static final String TM_PCT = "tmPct";

	@Information("com.tf.show.doc.anim.STIterateType")
	private static final String TYPE = "type";

	@Information("java.lang.Boolean")
	private static final String BACKWARDS = "backwards";

	public CTTLIterateData(String name) {
		super(name);
	}

	public CTTLIterateIntervalTime getTimeAbsolute() {
		return (CTTLIterateIntervalTime) getChildNode(TM_ABS);
	}

	public void setTimeAbsolute(CTTLIterateIntervalTime value) {
		setChildNode(TM_ABS, value);
	}

	public CTTLIterateIntervalPercentage getTimePercentage() {
		return (CTTLIterateIntervalPercentage) getChildNode(TM_PCT);
	}

	public void setTimePercentage(CTTLIterateIntervalPercentage value) {
		setChildNode(TM_PCT, value);
	}

	/**
	 * Reads the type key; the getter is named after the STIterateType it returns.
	 */
	public STIterateType getIterateType() {
		return (STIterateType) getAttributeValue(TYPE);
	}

	public void setIterateType(STIterateType value) {
		setAttributeValue(TYPE, value);
	}

	public Boolean getBackwards() {
		return (Boolean) getAttributeValue(BACKWARDS);
	}

	public void setBackwards(Boolean value) {
		setAttributeValue(BACKWARDS, value);
	}
}
