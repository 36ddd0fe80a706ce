/*
 * Gathers what the audio and video nodes share; they reach it through their cMediaNode child. The
 * time-node data and target element are child nodes. The volume, mute flag, slide count and
 * show-when-stopped flag are attributes, each cast by its getter to the type named in its key's
 * annotation.
 */
package com.tf.show.doc.anim;

/**
 * What media nodes share: the time node, the target, volume and mute.
 */
public class CTTLCommonMediaNodeData extends DocElement {

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String C_TN = "cTn";

	@Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
	private static final String TGT_EL = "tgtEl";

	/**
	 * Volume is an AnimPercentage, the same type the colour transforms use for their channels.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String VOL = "vol";

	@Information("java.lang.Boolean")
	private static final String MUTE = "mute";

	/**
	 * The slide count is a Long attribute, and these accessors check no bound on it.
	 */
	@Information("java.lang.Long")
	private static final String NUM_SLD = "numSld";

	@Information("java.lang.Boolean")
	private static final String SHOW_WHEN_STOPPED = "showWhenStopped";

	public CTTLCommonMediaNodeData(String name) {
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

	public AnimPercentage getVolume() {
		return (AnimPercentage) getAttributeValue(VOL);
	}

	public void setVolume(AnimPercentage value) {
		setAttributeValue(VOL, value);
	}

	public Boolean getMute() {
		return (Boolean) getAttributeValue(MUTE);
	}

	public void setMute(Boolean value) {
		setAttributeValue(MUTE, value);
	}

	public Long getNumberOfSlides() {
		return (Long) getAttributeValue(NUM_SLD);
	}

	public void setNumberOfSlides(Long value) {
		setAttributeValue(NUM_SLD, value);
	}

	public Boolean getShowWhenStopped() {
		return (Boolean) getAttributeValue(SHOW_WHEN_STOPPED);
	}

	public void setShowWhenStopped(Boolean value) {
		setAttributeValue(SHOW_WHEN_STOPPED, value);
	}
}
