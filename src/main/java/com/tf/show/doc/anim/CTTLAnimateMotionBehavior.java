/*
 * Wraps one motion-behaviour node as typed accessors over the storage inherited from
 * ShowAnimationNode. Structured values live as named child nodes: the shared behaviour data and
 * the four points. Scalar settings live as named attributes. Each constant is the key string where
 * a getter and its setter meet, and its @Information annotation names the class the getter casts
 * to. A value of another type stored under one of these keys makes the getter throw
 * ClassCastException.
 */
package com.tf.show.doc.anim;

/**
 * Moves the target along a path.
 */
public class CTTLAnimateMotionBehavior extends ShowAnimationNode {

	/**
	 * The rotation, scale, command and set behaviours use this same key string for their shared
	 * behaviour data.
	 */
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String C_BHVR = "cBhvr";

	/**
	 * Points are held as child nodes, not attributes, so by, from, to and rCtr go through
	 * getChildNode and setChildNode.
	 */
	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String BY = "by";

	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String FROM = "from";

	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String TO = "to";

	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String R_CTR = "rCtr";

	@Information("com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin")
	private static final String ORIGIN = "origin";

	/**
	 * The path is kept as a raw string; nothing in this class parses or checks it.
	 */
	@Information("java.lang.String")
	private static final String PATH = "path";

	@Information("com.tf.show.doc.anim.STTLAnimateMotionPathEditMode")
	private static final String PATH_EDIT_MODE = "pathEditMode";

	/**
	 * rAng is stored as an Integer attribute, and these accessors enforce no unit or range.
	 */
	@Information("java.lang.Integer")
	private static final String R_ANG = "rAng";

	@Information("java.lang.String")
	private static final String PTS_TYPES = "ptsTypes";

	public CTTLAnimateMotionBehavior(String name) {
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
	 * Reads the rCtr child; the method name differs from the key, so search by key when matching
	 * stored data.
	 */
	public CTTLPoint getRotationCenter() {
		return (CTTLPoint) getChildNode(R_CTR);
	}

	public void setRotationCenter(CTTLPoint value) {
		setChildNode(R_CTR, value);
	}

	public STTLAnimateMotionBehaviorOrigin getOrigin() {
		return (STTLAnimateMotionBehaviorOrigin) getAttributeValue(ORIGIN);
	}

	public void setOrigin(STTLAnimateMotionBehaviorOrigin value) {
		setAttributeValue(ORIGIN, value);
	}

	public String getPath() {
		return (String) getAttributeValue(PATH);
	}

	public void setPath(String value) {
		setAttributeValue(PATH, value);
	}

	public STTLAnimateMotionPathEditMode getPathEditMode() {
		return (STTLAnimateMotionPathEditMode) getAttributeValue(PATH_EDIT_MODE);
	}

	public void setPathEditMode(STTLAnimateMotionPathEditMode value) {
		setAttributeValue(PATH_EDIT_MODE, value);
	}

	public Integer getRelativeAngle() {
		return (Integer) getAttributeValue(R_ANG);
	}

	public void setRelativeAngle(Integer value) {
		setAttributeValue(R_ANG, value);
	}

	public String getPointTypes() {
		return (String) getAttributeValue(PTS_TYPES);
	}

	public void setPointTypes(String value) {
		setAttributeValue(PTS_TYPES, value);
	}
}
