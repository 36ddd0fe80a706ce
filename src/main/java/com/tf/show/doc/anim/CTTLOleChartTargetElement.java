/*
 * Names an element of a chart by a type string and a Long level, both stored as attributes.
 */
package com.tf.show.doc.anim;

/**
 * An element of an OLE chart.
 */
public class CTTLOleChartTargetElement extends DocElement {

	/**
	 * The type is a free string rather than an enum, so these accessors enforce no set of allowed
	 * values.
	 */
	@Information("java.lang.String")
	private static final String TYPE = "type";

	@Information("java.lang.Long")
	private static final String LVL = "lvl";

	public CTTLOleChartTargetElement(String name) {
		super(name);
	}

	public String getType() {
		return (String) getAttributeValue(TYPE);
	}

	public void setType(String value) {
		setAttributeValue(TYPE, value);
	}

	public Long getLevel() {
		return (Long) getAttributeValue(LVL);
	}

	public void setLevel(Long value) {
		setAttributeValue(LVL, value);
	}
}
