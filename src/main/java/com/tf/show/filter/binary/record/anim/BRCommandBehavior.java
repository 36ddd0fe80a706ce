/*
 * Wraps a command behaviour container. Its attributes, shared behaviour data and command are each
 * returned as the first child of their class.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A command behaviour.
 */
public class BRCommandBehavior extends BinaryContainer {

	public BRCommandBehavior(BinaryRecordHeader header) {
		super(header);
	}

	public BRCommandBehaviorAttributes getAttributes() {
		return getFirstChild(BRCommandBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	/**
	 * The command is the first variant child, so its type byte must be checked before its bytes
	 * are read.
	 */
	public BRAnimVariant getCommand() {
		return getFirstChild(BRAnimVariant.class);
	}
}
