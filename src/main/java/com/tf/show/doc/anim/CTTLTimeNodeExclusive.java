/*
 * Exposes an exclusive time container whose common time-node data is read from the cTn child and
 * cast to CTTLCommonTimeNodeData.
 */
package com.tf.show.doc.anim;

/**
 * A time node of which one child runs at a time.
 */
public class CTTLTimeNodeExclusive extends ShowTimeContainerNode {

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String C_TN = "cTn";

	public CTTLTimeNodeExclusive(String name) {
		super(name);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(C_TN);
	}
}
