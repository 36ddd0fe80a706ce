/*
 * A set-behaviour container with no fields of its own: each getter returns its first child of one
 * record class through getFirstChild, and getTo takes the first BRAnimVariant child as the value
 * to set.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A set behaviour.
 */
public class BRSetBehavior extends BinaryContainer {

	public BRSetBehavior(BinaryRecordHeader header) {
		super(header);
	}

	public BRSetBehaviorAttributes getAttributes() {
		return getFirstChild(BRSetBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	public BRAnimVariant getTo() {
		return getFirstChild(BRAnimVariant.class);
	}
}
