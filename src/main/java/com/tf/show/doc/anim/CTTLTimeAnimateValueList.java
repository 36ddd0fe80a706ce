/*
 * Holds a list of CTTLTimeAnimateValue entries; all list behaviour is inherited from
 * DocElementList.
 */
package com.tf.show.doc.anim;

/**
 * The values of an animation over time.
 */
public class CTTLTimeAnimateValueList extends DocElementList<CTTLTimeAnimateValue> {

	@Information("com.tf.show.doc.anim.CTTLTimeAnimateValue")
	private static final String TAV = "tav";

	public CTTLTimeAnimateValueList(String name) {
		super(name);
	}
}
