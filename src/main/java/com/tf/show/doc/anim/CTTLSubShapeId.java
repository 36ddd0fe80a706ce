/*
 * Stores one shape id as a String attribute under spid, whereas the paragraph build keeps spid as
 * a Long.
 */
package com.tf.show.doc.anim;

/**
 * A part of a shape by id.
 */
public class CTTLSubShapeId extends DocElement {

	@Information("java.lang.String")
	private static final String SPID = "spid";

	public CTTLSubShapeId(String name) {
		super(name);
	}

	public String getShapeID() {
		return (String) getAttributeValue(SPID);
	}

	public void setShapeID(String value) {
		setAttributeValue(SPID, value);
	}
}
