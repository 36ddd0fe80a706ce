/*
 * Holds the target of a time node as four optional child elements, each stored under the tag in a
 * constant whose @Information annotation names the child's type. Each getter reads the child
 * stored under its constant's tag and casts it to that type. A setter and its getter must
 * therefore share the same constant, and the stored object must be of the annotated class, or the
 * cast in the getter fails.
 */
package com.tf.show.doc.anim;

/**
 * What a time node acts on: the slide, a sound, a shape or an ink object.
 */
public class CTTLTimeTargetElement extends DocElement {

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String SLD_TGT = "sldTgt";

	@Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
	private static final String SND_TGT = "sndTgt";

	@Information("com.tf.show.doc.anim.CTTLShapeTargetElement")
	private static final String SP_TGT = "spTgt";

	@Information("com.tf.show.doc.anim.CTTLSubShapeId")
	private static final String INK_TGT = "inkTgt";

	public CTTLTimeTargetElement(String name) {
		super(name);
	}

	public CTEmpty getSlideTarget() {
		return (CTEmpty) getChildNode(SLD_TGT);
	}

	public void setSlideTarget(CTEmpty value) {
		setChildNode(SLD_TGT, value);
	}

	public CTEmbeddedWAVAudioFile getSoundTarget() {
		return (CTEmbeddedWAVAudioFile) getChildNode(SND_TGT);
	}

	public void setSoundTarget(CTEmbeddedWAVAudioFile value) {
		setChildNode(SND_TGT, value);
	}

	public CTTLShapeTargetElement getShapeTarget() {
		return (CTTLShapeTargetElement) getChildNode(SP_TGT);
	}

	public void setShapeTarget(CTTLShapeTargetElement value) {
		setChildNode(SP_TGT, value);
	}

	public CTTLSubShapeId getInkTarget() {
		return (CTTLSubShapeId) getChildNode(INK_TGT);
	}

	public void setInkTarget(CTTLSubShapeId value) {
		setChildNode(INK_TGT, value);
	}
}
