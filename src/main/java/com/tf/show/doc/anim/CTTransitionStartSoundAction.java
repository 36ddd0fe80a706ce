/*
 * Combines a child element, snd, that holds the embedded WAV sound, with a loop attribute. Both
 * getters cast what is stored under their tag, so loop comes back as a Boolean object rather than
 * a primitive.
 */
package com.tf.show.doc.anim;

/**
 * A sound started by a transition.
 */
public class CTTransitionStartSoundAction extends DocElement {

	@Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
	private static final String SND = "snd";

	@Information("java.lang.Boolean")
	private static final String LOOP = "loop";

	public CTTransitionStartSoundAction(String name) {
		super(name);
	}

	public CTEmbeddedWAVAudioFile getSound() {
		return (CTEmbeddedWAVAudioFile) getChildNode(SND);
	}

	public void setSound(CTEmbeddedWAVAudioFile value) {
		setChildNode(SND, value);
	}

	public Boolean getLoop() {
		return (Boolean) getAttributeValue(LOOP);
	}

	public void setLoop(Boolean value) {
		setAttributeValue(LOOP, value);
	}
}
