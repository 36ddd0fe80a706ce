/*
 * Holds two optional children: stSnd, which carries the sound and its loop flag, and endSnd, which
 * is typed CTEmpty. Each getter casts the child stored under its tag, so each getter and setter
 * pair shares one constant.
 */
package com.tf.show.doc.anim;

/**
 * The sound a transition starts or stops.
 */
public class CTTransitionSoundAction extends DocElement {

	@Information("com.tf.show.doc.anim.CTTransitionStartSoundAction")
	private static final String ST_SND = "stSnd";

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String END_SND = "endSnd";

	public CTTransitionSoundAction(String name) {
		super(name);
	}

	public CTTransitionStartSoundAction getStartSound() {
		return (CTTransitionStartSoundAction) getChildNode(ST_SND);
	}

	public void setStartSound(CTTransitionStartSoundAction value) {
		setChildNode(ST_SND, value);
	}

	public CTEmpty getEndSound() {
		return (CTEmpty) getChildNode(END_SND);
	}

	public void setEndSound(CTEmpty value) {
		setChildNode(END_SND, value);
	}
}
