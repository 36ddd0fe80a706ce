/*
 * Holds the common behaviour data and a progress value as children, and transition, filter and
 * prLst as attributes.
 */
package com.tf.show.doc.anim;

/**
 * Applies a visual effect.
 */
public class CTTLAnimateEffectBehavior extends ShowAnimationNode {

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String C_BHVR = "cBhvr";

	/**
	 * Progress is a full CTTLAnimVariant child, so any of its value kinds can be set; this class
	 * does not restrict which.
	 */
	@Information("com.tf.show.doc.anim.CTTLAnimVariant")
	private static final String PROGRESS = "progress";

	@Information("com.tf.show.doc.anim.STTLAnimateEffectTransition")
	private static final String TRANSITION = "transition";

	/**
	 * The filter text is stored as given, and nothing here checks its syntax.
	 */
	@Information("java.lang.String")
	private static final String FILTER = "filter";

	/**
	 * The property list is one raw String attribute under prLst, not a parsed list, even though
	 * the accessor is named getPropertyList.
	 */
	@Information("java.lang.String")
	private static final String PR_LST = "prLst";

	public CTTLAnimateEffectBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(C_BHVR, value);
	}

	public CTTLAnimVariant getProgress() {
		return (CTTLAnimVariant) getChildNode(PROGRESS);
	}

	public void setProgress(CTTLAnimVariant value) {
		setChildNode(PROGRESS, value);
	}

	public STTLAnimateEffectTransition getTransition() {
		return (STTLAnimateEffectTransition) getAttributeValue(TRANSITION);
	}

	public void setTransition(STTLAnimateEffectTransition value) {
		setAttributeValue(TRANSITION, value);
	}

	public String getFilter() {
		return (String) getAttributeValue(FILTER);
	}

	public void setFilter(String value) {
		setAttributeValue(FILTER, value);
	}

	public String getPropertyList() {
		return (String) getAttributeValue(PR_LST);
	}

	public void setPropertyList(String value) {
		setAttributeValue(PR_LST, value);
	}
}
