/*
 * Exposes a scale behaviour over inherited node storage. The shared behaviour data and the by,
 * from and to points are child nodes, and a single Boolean attribute holds the zoomContents flag.
 */
package com.tf.show.doc.anim;

/**
 * Scales the target.
 */
public class CTTLAnimateScaleBehavior extends ShowAnimationNode {

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String C_BHVR = "cBhvr";

	/**
	 * Each scale value is a CTTLPoint child, so a scale is given per axis through the point's x
	 * and y.
	 */
	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String BY = "by";

	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String FROM = "from";

	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String TO = "to";

	@Information("java.lang.Boolean")
	private static final String ZOOM_CONTENTS = "zoomContents";

	public CTTLAnimateScaleBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(C_BHVR, value);
	}

	public CTTLPoint getBy() {
		return (CTTLPoint) getChildNode(BY);
	}

	public void setBy(CTTLPoint value) {
		setChildNode(BY, value);
	}

	public CTTLPoint getFrom() {
		return (CTTLPoint) getChildNode(FROM);
	}

	public void setFrom(CTTLPoint value) {
		setChildNode(FROM, value);
	}

	public CTTLPoint getTo() {
		return (CTTLPoint) getChildNode(TO);
	}

	public void setTo(CTTLPoint value) {
		setChildNode(TO, value);
	}

	/**
	 * The accessor name drops the trailing s of the zoomContents key; both the getter and the
	 * setter use ZOOM_CONTENTS.
	 */
	public Boolean getZoomContent() {
		return (Boolean) getAttributeValue(ZOOM_CONTENTS);
	}

	public void setZoomContent(Boolean value) {
		setAttributeValue(ZOOM_CONTENTS, value);
	}
}
