/*
 * Wraps a rotation behaviour container. Its two getters return the first attributes child and the
 * first shared behaviour data child, and there is no variant getter.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A rotation behaviour.
 */
public class BRAnimateRotationBehavior extends BinaryContainer {

	public BRAnimateRotationBehavior(BinaryRecordHeader header) {
		super(header);
	}

	public BRAnimateRotationBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateRotationBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
