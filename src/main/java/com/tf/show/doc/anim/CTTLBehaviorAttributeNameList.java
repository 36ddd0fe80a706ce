/*
 * Holds attribute names as a list of StringElement items; all list behaviour comes from
 * DocElementList.
 */
package com.tf.show.doc.anim;

/**
 * The names of the attributes a behaviour animates.
 */
public class CTTLBehaviorAttributeNameList extends DocElementList<StringElement> {

	@Information("com.tf.show.doc.anim.StringElement")
	private static final String ATTR_NAME = "attrName";

	public CTTLBehaviorAttributeNameList(String name) {
		super(name);
	}
}
