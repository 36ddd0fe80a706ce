/*
 * Gathers the data every behaviour shares; the behaviour classes reach it through their cBhvr
 * child. Three parts are child nodes: the common time-node data, the target element and the
 * attribute-name list. The rest are attributes: the additive, accumulate, transform and override
 * enums, and the from, to, by and rctx strings. Each accessor pair meets under one key constant,
 * and that constant's @Information annotation gives the type its getter casts to.
 */
package com.tf.show.doc.anim;

/**
 * What all behaviours share: the time node, the target, the attributes animated and how values combine.
 */
public class CTTLCommonBehaviorData extends DocElement {

	/**
	 * Uses the same cTn key that the time-node containers use for their own time-node data.
	 */
	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String C_TN = "cTn";

	@Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
	private static final String TGT_EL = "tgtEl";

	/**
	 * Names of the attributes the behaviour acts on, held as a CTTLBehaviorAttributeNameList child
	 * of StringElement items.
	 */
	@Information("com.tf.show.doc.anim.CTTLBehaviorAttributeNameList")
	private static final String ATTR_NAME_LST = "attrNameLst";

	@Information("com.tf.show.doc.anim.STTLBehaviorAdditiveType")
	private static final String ADDITIVE = "additive";

	@Information("com.tf.show.doc.anim.STTLBehaviorAccumulateType")
	private static final String ACCUMULATE = "accumulate";

	@Information("com.tf.show.doc.anim.STTLBehaviorTransformType")
	private static final String XFRM_TYPE = "xfrmType";

	/**
	 * At this level from, to and by are untyped strings, while the motion and scale behaviours
	 * keep their own from, to and by as CTTLPoint children on the behaviour node itself. The two
	 * sets sit on different nodes, so writing one never replaces the other.
	 */
	@Information("java.lang.String")
	private static final String FROM = "from";

	@Information("java.lang.String")
	private static final String TO = "to";

	@Information("java.lang.String")
	private static final String BY = "by";

	/**
	 * rctx is exposed as getRuntimeContext and setRuntimeContext, and the string is stored as
	 * given.
	 */
	@Information("java.lang.String")
	private static final String RCTX = "rctx";

	@Information("com.tf.show.doc.anim.STTLBehaviorOverrideType")
	private static final String OVERRIDE = "override";

	public CTTLCommonBehaviorData(String name) {
		super(name);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(C_TN);
	}

	public void setTimeNodeData(CTTLCommonTimeNodeData value) {
		setChildNode(C_TN, value);
	}

	public CTTLTimeTargetElement getTargetElement() {
		return (CTTLTimeTargetElement) getChildNode(TGT_EL);
	}

	public void setTargetElement(CTTLTimeTargetElement value) {
		setChildNode(TGT_EL, value);
	}

	public CTTLBehaviorAttributeNameList getAttributeNameList() {
		return (CTTLBehaviorAttributeNameList) getChildNode(ATTR_NAME_LST);
	}

	public void setAttributeNameList(CTTLBehaviorAttributeNameList value) {
		setChildNode(ATTR_NAME_LST, value);
	}

	public STTLBehaviorAdditiveType getAdditive() {
		return (STTLBehaviorAdditiveType) getAttributeValue(ADDITIVE);
	}

	public void setAdditive(STTLBehaviorAdditiveType value) {
		setAttributeValue(ADDITIVE, value);
	}

	public STTLBehaviorAccumulateType getAccumulate() {
		return (STTLBehaviorAccumulateType) getAttributeValue(ACCUMULATE);
	}

	public void setAccumulate(STTLBehaviorAccumulateType value) {
		setAttributeValue(ACCUMULATE, value);
	}

	public STTLBehaviorTransformType getTransformType() {
		return (STTLBehaviorTransformType) getAttributeValue(XFRM_TYPE);
	}

	public void setTransformType(STTLBehaviorTransformType value) {
		setAttributeValue(XFRM_TYPE, value);
	}

	public String getFrom() {
		return (String) getAttributeValue(FROM);
	}

	public void setFrom(String value) {
		setAttributeValue(FROM, value);
	}

	public String getTo() {
		return (String) getAttributeValue(TO);
	}

	public void setTo(String value) {
		setAttributeValue(TO, value);
	}

	public String getBy() {
		return (String) getAttributeValue(BY);
	}

	public void setBy(String value) {
		setAttributeValue(BY, value);
	}

	public String getRuntimeContext() {
		return (String) getAttributeValue(RCTX);
	}

	public void setRuntimeContext(String value) {
		setAttributeValue(RCTX, value);
	}

	public STTLBehaviorOverrideType getOverride() {
		return (STTLBehaviorOverrideType) getAttributeValue(OVERRIDE);
	}

	public void setOverride(STTLBehaviorOverrideType value) {
		setAttributeValue(OVERRIDE, value);
	}
}
