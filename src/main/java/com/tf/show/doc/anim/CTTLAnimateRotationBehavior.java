/*
 * Exposes a rotation behaviour with the shared behaviour data as a cBhvr child node and by, from
 * and to as Integer attributes.
 */
package com.tf.show.doc.anim;

/**
 * Rotates the target.
 */
public class CTTLAnimateRotationBehavior extends ShowAnimationNode {

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String C_BHVR = "cBhvr";

	/**
	 * Unlike in the motion and scale behaviours, by, from and to here are plain Integer attributes
	 * rather than CTTLPoint children, so they go through getAttributeValue and setAttributeValue.
	 */
	@Information("java.lang.Integer")
	private static final String BY = "by";

	@Information("java.lang.Integer")
	private static final String FROM = "from";

	@Information("java.lang.Integer")
	private static final String TO = "to";

	public CTTLAnimateRotationBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(C_BHVR, value);
	}

	public Integer getBy() {
		return (Integer) getAttributeValue(BY);
	}

	public void setBy(Integer value) {
		setAttributeValue(BY, value);
	}

	public Integer getFrom() {
		return (Integer) getAttributeValue(FROM);
	}

	public void setFrom(Integer value) {
		setAttributeValue(FROM, value);
	}

	public Integer getTo() {
		return (Integer) getAttributeValue(TO);
	}

	public void setTo(Integer value) {
		setAttributeValue(TO, value);
	}
}
