/*
 * Unlike CTTLAnimateBehavior, by, from and to are child elements here, not string attributes. by
 * is a colour transform, while from and to are generic colour elements. The colour space and
 * direction are typed attributes.
 */
package com.tf.show.doc.anim;

/**
 * Animates a colour.
 */
public class CTTLAnimateColorBehavior extends ShowAnimationNode {

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String C_BHVR = "cBhvr";

	/**
	 * Uses the same key "by" as the string attribute in CTTLAnimateBehavior but is stored as a
	 * child, so the two classes are not interchangeable.
	 */
	@Information("com.tf.show.doc.anim.CTTLByAnimateColorTransform")
	private static final String BY = "by";

	@Information("com.tf.show.doc.anim.CustomElement")
	private static final String FROM = "from";

	@Information("com.tf.show.doc.anim.CustomElement")
	private static final String TO = "to";

	/**
	 * clrSpc and dir are stored through setAttributeValue and cast on read.
	 */
	@Information("com.tf.show.doc.anim.STTLAnimateColorSpace")
	private static final String CLR_SPC = "clrSpc";

	@Information("com.tf.show.doc.anim.STTLAnimateColorDirection")
	private static final String DIR = "dir";

	public CTTLAnimateColorBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(C_BHVR, value);
	}

	public CTTLByAnimateColorTransform getBy() {
		return (CTTLByAnimateColorTransform) getChildNode(BY);
	}

	public void setBy(CTTLByAnimateColorTransform value) {
		setChildNode(BY, value);
	}

	/**
	 * Returns a CustomElement with an unknown type argument, so callers inspect the actual colour
	 * element themselves.
	 */
	public CustomElement<?> getFrom() {
		return (CustomElement<?>) getChildNode(FROM);
	}

	public void setFrom(CustomElement<?> value) {
		setChildNode(FROM, value);
	}

	public CustomElement<?> getTo() {
		return (CustomElement<?>) getChildNode(TO);
	}

	public void setTo(CustomElement<?> value) {
		setChildNode(TO, value);
	}

	public STTLAnimateColorSpace getColorSpace() {
		return (STTLAnimateColorSpace) getAttributeValue(CLR_SPC);
	}

	public void setColorSpace(STTLAnimateColorSpace value) {
		setAttributeValue(CLR_SPC, value);
	}

	public STTLAnimateColorDirection getDirection() {
		return (STTLAnimateColorDirection) getAttributeValue(DIR);
	}

	public void setDirection(STTLAnimateColorDirection value) {
		setAttributeValue(DIR, value);
	}
}
