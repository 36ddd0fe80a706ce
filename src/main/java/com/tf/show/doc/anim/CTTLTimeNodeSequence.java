/*
 * Exposes a sequence time container. The common time-node data sits under cTn, two condition lists
 * are child nodes, and a concurrent flag plus previous- and next-action enums are attributes. The
 * condition lists and actions come in before-and-after pairs that share a type, so each accessor
 * pair is told apart only by its key.
 */
package com.tf.show.doc.anim;

/**
 * A time node whose children run one after another.
 */
public class CTTLTimeNodeSequence extends ShowTimeContainerNode {

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String C_TN = "cTn";

	/**
	 * Both condition lists are CTTLTimeConditionList children; prevCondLst and nextCondLst are
	 * distinct keys, so the two lists are stored apart.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String PREV_COND_LST = "prevCondLst";

	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String NEXT_COND_LST = "nextCondLst";

	@Information("java.lang.Boolean")
	private static final String CONCURRENT = "concurrent";

	@Information("com.tf.show.doc.anim.STTLPreviousActionType")
	private static final String PREV_AC = "prevAc";

	@Information("com.tf.show.doc.anim.STTLNextActionType")
	private static final String NEXT_AC = "nextAc";

	public CTTLTimeNodeSequence(String name) {
		super(name);
	}

	public CTTLTimeConditionList getPreviousConditionList() {
		return (CTTLTimeConditionList) getChildNode(PREV_COND_LST);
	}

	public void setPreviousConditionList(CTTLTimeConditionList value) {
		setChildNode(PREV_COND_LST, value);
	}

	public CTTLTimeConditionList getNextConditionList() {
		return (CTTLTimeConditionList) getChildNode(NEXT_COND_LST);
	}

	public void setNextConditionList(CTTLTimeConditionList value) {
		setChildNode(NEXT_COND_LST, value);
	}

	public Boolean getConcurrent() {
		return (Boolean) getAttributeValue(CONCURRENT);
	}

	public void setConcurrent(Boolean value) {
		setAttributeValue(CONCURRENT, value);
	}

	public STTLPreviousActionType getPreviousAction() {
		return (STTLPreviousActionType) getAttributeValue(PREV_AC);
	}

	public void setPreviousAction(STTLPreviousActionType value) {
		setAttributeValue(PREV_AC, value);
	}

	public STTLNextActionType getNextAction() {
		return (STTLNextActionType) getAttributeValue(NEXT_AC);
	}

	public void setNextAction(STTLNextActionType value) {
		setAttributeValue(NEXT_AC, value);
	}

	/**
	 * Reads cTn and casts it; a child of another type under that key makes this throw
	 * ClassCastException.
	 */
	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(C_TN);
	}
}
