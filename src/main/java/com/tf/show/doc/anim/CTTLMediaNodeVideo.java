/*
 * Exposes a video node as a ShowMediaNode with the shared media settings in a cMediaNode child and
 * a full-screen flag as a Boolean attribute.
 */
package com.tf.show.doc.anim;

/**
 * A movie played by the timing.
 */
public class CTTLMediaNodeVideo extends ShowMediaNode {

	@Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
	private static final String C_MEDIA_NODE = "cMediaNode";

	@Information("java.lang.Boolean")
	private static final String FULL_SCRN = "fullScrn";

	public CTTLMediaNodeVideo(String name) {
		super(name);
	}

	public CTTLCommonMediaNodeData getMediaNodeData() {
		return (CTTLCommonMediaNodeData) getChildNode(C_MEDIA_NODE);
	}

	public void setMediaNodeData(CTTLCommonMediaNodeData value) {
		setChildNode(C_MEDIA_NODE, value);
	}

	/**
	 * The fullScrn key is exposed as getFullScreen and setFullScreen; a non-Boolean value under it
	 * makes the getter throw ClassCastException.
	 */
	public Boolean getFullScreen() {
		return (Boolean) getAttributeValue(FULL_SCRN);
	}

	public void setFullScreen(Boolean value) {
		setAttributeValue(FULL_SCRN, value);
	}
}
