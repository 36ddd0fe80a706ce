/*
 * Wraps a scale behaviour container. Its two getters return the first attributes child and the
 * first shared behaviour data child.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A scale behaviour.
 */
public class BRAnimateScaleBehavior extends BinaryContainer {

	public BRAnimateScaleBehavior(BinaryRecordHeader header) {
		super(header);
	}

	public BRAnimateScaleBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateScaleBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
