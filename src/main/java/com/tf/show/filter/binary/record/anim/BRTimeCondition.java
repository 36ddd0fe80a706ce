/*
 * A time-condition container: getAttributes returns its first BRTimeConditionAttributes child and
 * getTargetElement its first BRTimeTargetElement child, the condition's target.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A time condition and its target.
 */
public class BRTimeCondition extends BinaryContainer {

	public BRTimeCondition(BinaryRecordHeader header) {
		super(header);
	}

	public BRTimeConditionAttributes getAttributes() {
		return getFirstChild(BRTimeConditionAttributes.class);
	}

	public BRTimeTargetElement getTargetElement() {
		return getFirstChild(BRTimeTargetElement.class);
	}
}
