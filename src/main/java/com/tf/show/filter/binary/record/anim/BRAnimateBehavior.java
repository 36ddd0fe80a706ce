/*
 * Wraps an animate behaviour container and finds its parts by class: the attributes, the shared
 * behaviour data and the value list. Each getter returns the first child of that class.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * An animate behaviour.
 */
public class BRAnimateBehavior extends BinaryContainer {

	public BRAnimateBehavior(BinaryRecordHeader header) {
		super(header);
	}

	public BRAnimateBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	/**
	 * Only the first value list child is returned; any later one is not reachable through this
	 * getter.
	 */
	public BRTimeAnimateValueList getAnimatedValueList() {
		return getFirstChild(BRTimeAnimateValueList.class);
	}
}
