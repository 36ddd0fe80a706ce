/*
 * Wraps an effect behaviour container. Its attributes, shared behaviour data and progress are each
 * fetched as the first child of their class.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * An effect behaviour.
 */
public class BRAnimateEffectBehavior extends BinaryContainer {

	public BRAnimateEffectBehavior(BinaryRecordHeader header) {
		super(header);
	}

	public BRAnimateEffectBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateEffectBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	/**
	 * Returns the first BRAnimVariant child. If several variants are present, their order among
	 * the children decides which one counts as progress.
	 */
	public BRAnimVariant getProgress() {
		return getFirstChild(BRAnimVariant.class);
	}
}
