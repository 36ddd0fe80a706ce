/*
 * Exposes a parallel time container whose common time-node data is read from the cTn child and
 * cast to CTTLCommonTimeNodeData.
 */
package com.tf.show.doc.anim;

/**
 * A time node whose children run at the same time.
 */
public class CTTLTimeNodeParallel extends ShowTimeContainerNode {

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String C_TN = "cTn";

	public CTTLTimeNodeParallel(String name) {
		super(name);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(C_TN);
	}
}
