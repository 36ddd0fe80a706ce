/*
 * A target container defining no getters; its target atoms are reached through BinaryContainer's
 * child lookups.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * The target of a behaviour or condition.
 */
public class BRTimeTargetElement extends BinaryContainer {

	public BRTimeTargetElement(BinaryRecordHeader header) {
		super(header);
	}
}
