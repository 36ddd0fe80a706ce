/*
 * Wraps a motion behaviour container and returns its attributes, shared behaviour data and path.
 * Each is looked up as the first child of its class.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A motion behaviour.
 */
public class BRAnimateMotionBehavior extends BinaryContainer {

	public BRAnimateMotionBehavior(BinaryRecordHeader header) {
		super(header);
	}

	public BRAnimateMotionBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateMotionBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	/**
	 * The path is a variant, so its type byte must be checked before its bytes are read. It is the
	 * first variant among the children.
	 */
	public BRAnimVariant getPath() {
		return getFirstChild(BRAnimVariant.class);
	}
}
