/*
 * Exposes an audio node as a ShowMediaNode whose shared media settings live in a cMediaNode child
 * and whose narration flag is a Boolean attribute.
 */
package com.tf.show.doc.anim;

/**
 * A sound played by the timing.
 */
public class CTTLMediaNodeAudio extends ShowMediaNode {

	@Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
	private static final String C_MEDIA_NODE = "cMediaNode";

	@Information("java.lang.Boolean")
	private static final String IS_NARRATION = "isNarration";

	public CTTLMediaNodeAudio(String name) {
		super(name);
	}

	public CTTLCommonMediaNodeData getMediaNodeData() {
		return (CTTLCommonMediaNodeData) getChildNode(C_MEDIA_NODE);
	}

	public void setMediaNodeData(CTTLCommonMediaNodeData value) {
		setChildNode(C_MEDIA_NODE, value);
	}

	/**
	 * Reads the isNarration key; the accessor name drops the is prefix from the key.
	 */
	public Boolean getNarration() {
		return (Boolean) getAttributeValue(IS_NARRATION);
	}

	public void setNarration(Boolean value) {
		setAttributeValue(IS_NARRATION, value);
	}
}
