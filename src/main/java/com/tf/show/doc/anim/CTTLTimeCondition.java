/*
 * Describes one start or end condition. A target-element, time-node or runtime-node child says
 * what it refers to. An event attribute and an AnimTime delay attribute say when it fires. Each
 * getter casts the child or attribute under its key to the type named in that key's annotation.
 */
package com.tf.show.doc.anim;

/**
 * When a time node starts or ends: a trigger event, a delay and what it refers to.
 */
public class CTTLTimeCondition extends DocElement {

	/**
	 * The three reference kinds sit under separate keys, tgtEl, tn and rtn; these accessors
	 * neither require one of them nor clear the others.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
	private static final String TGT_EL = "tgtEl";

	@Information("com.tf.show.doc.anim.CTTLTriggerTimeNodeID")
	private static final String TN = "tn";

	@Information("com.tf.show.doc.anim.CTTLTriggerRuntimeNode")
	private static final String RTN = "rtn";

	@Information("com.tf.show.doc.anim.STTLTriggerEvent")
	private static final String EVT = "evt";

	/**
	 * The delay is an AnimTime attribute, the same type used for auto-advance and for absolute
	 * iteration intervals.
	 */
	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String DELAY = "delay";

	public CTTLTimeCondition(String name) {
		super(name);
	}

	public CTTLTimeTargetElement getTargetElement() {
		return (CTTLTimeTargetElement) getChildNode(TGT_EL);
	}

	public void setTargetElement(CTTLTimeTargetElement value) {
		setChildNode(TGT_EL, value);
	}

	public CTTLTriggerTimeNodeID getTimeNode() {
		return (CTTLTriggerTimeNodeID) getChildNode(TN);
	}

	public void setTimeNode(CTTLTriggerTimeNodeID value) {
		setChildNode(TN, value);
	}

	public CTTLTriggerRuntimeNode getRuntimeTriggerNode() {
		return (CTTLTriggerRuntimeNode) getChildNode(RTN);
	}

	public void setRuntimeTriggerNode(CTTLTriggerRuntimeNode value) {
		setChildNode(RTN, value);
	}

	public STTLTriggerEvent getTriggerEvent() {
		return (STTLTriggerEvent) getAttributeValue(EVT);
	}

	public void setTriggerEvent(STTLTriggerEvent value) {
		setAttributeValue(EVT, value);
	}

	public AnimTime getTriggerDelay() {
		return (AnimTime) getAttributeValue(DELAY);
	}

	public void setTriggerDelay(AnimTime value) {
		setAttributeValue(DELAY, value);
	}
}
