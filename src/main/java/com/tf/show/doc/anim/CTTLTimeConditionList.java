/*
 * Holds a list of CTTLTimeCondition entries; all list behaviour is inherited from DocElementList.
 */
package com.tf.show.doc.anim;

/**
 * A list of time conditions.
 */
public class CTTLTimeConditionList extends DocElementList<CTTLTimeCondition> {

	@Information("com.tf.show.doc.anim.CTTLTimeCondition")
	private static final String COND = "cond";

	public CTTLTimeConditionList(String name) {
		super(name);
	}
}
