/*
 * Combines two child elements, the common behaviour data and the list of timed values, with five
 * attributes. by, from and to are plain strings, so any parsing into numbers or colours happens
 * outside this class. calcmode and valueType are typed and cast on read.
 */
package com.tf.show.doc.anim;

/**
 * Animates an attribute through values.
 */
public class CTTLAnimateBehavior extends ShowAnimationNode {

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String C_BHVR = "cBhvr";

	/**
	 * The timed value list is a child element, set and read through setChildNode and getChildNode.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeAnimateValueList")
	private static final String TAV_LST = "tavLst";

	@Information("java.lang.String")
	private static final String BY = "by";

	@Information("java.lang.String")
	private static final String FROM = "from";

	@Information("java.lang.String")
	private static final String TO = "to";

	/**
	 * The key is spelled calcmode in lowercase, unlike valueType, and the getter uses exactly this
	 * key.
	 */
	@Information("com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode")
	private static final String CALCMODE = "calcmode";

	@Information("com.tf.show.doc.anim.STTLAnimateBehaviorValueType")
	private static final String VALUE_TYPE = "valueType";

	public CTTLAnimateBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(C_BHVR, value);
	}

	public CTTLTimeAnimateValueList getTimeAnimateValueList() {
		return (CTTLTimeAnimateValueList) getChildNode(TAV_LST);
	}

	public void setTimeAnimateValueList(CTTLTimeAnimateValueList value) {
		setChildNode(TAV_LST, value);
	}

	public String getBy() {
		return (String) getAttributeValue(BY);
	}

	public void setBy(String value) {
		setAttributeValue(BY, value);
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

	/**
	 * Casts the stored value to STTLAnimateBehaviorCalcMode, so a value written through
	 * setCalcMode always reads back with the right type.
	 */
	public STTLAnimateBehaviorCalcMode getCalcMode() {
		return (STTLAnimateBehaviorCalcMode) getAttributeValue(CALCMODE);
	}

	public void setCalcMode(STTLAnimateBehaviorCalcMode value) {
		setAttributeValue(CALCMODE, value);
	}

	public STTLAnimateBehaviorValueType getValueType() {
		return (STTLAnimateBehaviorValueType) getAttributeValue(VALUE_TYPE);
	}

	public void setValueType(STTLAnimateBehaviorValueType value) {
		setAttributeValue(VALUE_TYPE, value);
	}
}
