/*
 * Wraps a colour behaviour container. Its two getters return the first child of the attributes
 * class and of the shared behaviour data class, and unlike the animate behaviour it has no value
 * list getter.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A colour behaviour.
 */
public class BRAnimateColorBehavior extends BinaryContainer {

	public BRAnimateColorBehavior(BinaryRecordHeader header) {
		super(header);
	}

	public BRAnimateColorBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateColorBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
