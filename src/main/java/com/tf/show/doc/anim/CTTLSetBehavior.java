/*
 * Exposes a set behaviour with the shared behaviour data under cBhvr and the target value under
 * to, both held as child nodes.
 */
package com.tf.show.doc.anim;

/**
 * Sets an attribute to a value.
 */
public class CTTLSetBehavior extends ShowAnimationNode {

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String C_BHVR = "cBhvr";

	/**
	 * The to value is a CTTLAnimVariant child rather than an attribute; the animate values use the
	 * same type for val.
	 */
	@Information("com.tf.show.doc.anim.CTTLAnimVariant")
	private static final String TO = "to";

	public CTTLSetBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(C_BHVR, value);
	}

	public CTTLAnimVariant getTo() {
		return (CTTLAnimVariant) getChildNode(TO);
	}

	public void setTo(CTTLAnimVariant value) {
		setChildNode(TO, value);
	}
}
