/*
 * Keeps one string attribute, type, in the inherited attribute store. The getter casts, so a
 * non-String stored under that key fails when read.
 */
package com.tf.show.doc.anim;

/**
 * An element of a diagram or chart.
 */
public class CTAnimationElementChoice extends DocElement {

	@Information("java.lang.String")
	private static final String TYPE = "type";

	public CTAnimationElementChoice(String name) {
		super(name);
	}

	public String getType() {
		return (String) getAttributeValue(TYPE);
	}

	public void setType(String value) {
		setAttributeValue(TYPE, value);
	}
}
