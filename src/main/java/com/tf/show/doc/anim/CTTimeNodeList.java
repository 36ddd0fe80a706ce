/*
 * Declares the tags a time node list may hold, each mapped by @Information to its element class:
 * the containers par, seq and excl, the animation behaviours, cmd and set, and the audio and video
 * media nodes. The list adds no behaviour of its own beyond DocElementList, and it is typed to
 * ShowTimeNode, the common base of the timing tree's nodes.
 */
package com.tf.show.doc.anim;

/**
 * A list of time nodes.
 */
public class CTTimeNodeList extends DocElementList<ShowTimeNode> {

	@Information("com.tf.show.doc.anim.CTTLTimeNodeParallel")
	private static final String PAR = "par";

	@Information("com.tf.show.doc.anim.CTTLTimeNodeSequence")
	private static final String SEQ = "seq";

	@Information("com.tf.show.doc.anim.CTTLTimeNodeExclusive")
	private static final String EXCL = "excl";

	/**
	 * The tags from anim to set name the animation, command and set behaviours that can sit in the
	 * list beside the containers.
	 */
	@Information("com.tf.show.doc.anim.CTTLAnimateBehavior")
	private static final String ANIM = "anim";

	@Information("com.tf.show.doc.anim.CTTLAnimateColorBehavior")
	private static final String ANIM_CLR = "animClr";

	@Information("com.tf.show.doc.anim.CTTLAnimateEffectBehavior")
	private static final String ANIM_EFFECT = "animEffect";

	@Information("com.tf.show.doc.anim.CTTLAnimateMotionBehavior")
	private static final String ANIM_MOTION = "animMotion";

	@Information("com.tf.show.doc.anim.CTTLAnimateRotationBehavior")
	private static final String ANIM_ROT = "animRot";

	@Information("com.tf.show.doc.anim.CTTLAnimateScaleBehavior")
	private static final String ANIM_SCALE = "animScale";

	@Information("com.tf.show.doc.anim.CTTLCommandBehavior")
	private static final String CMD = "cmd";

	@Information("com.tf.show.doc.anim.CTTLSetBehavior")
	private static final String SET = "set";

	/**
	 * audio and video map to media node classes rather than to behaviours.
	 */
	@Information("com.tf.show.doc.anim.CTTLMediaNodeAudio")
	private static final String AUDIO = "audio";

	@Information("com.tf.show.doc.anim.CTTLMediaNodeVideo")
	private static final String VIDEO = "video";

	public CTTimeNodeList(String name) {
		super(name);
	}
}
