/*
 * An atom holding one unsigned time field; BRTimeAnimateValueList groups such atoms with their
 * values.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * The time of an animation value.
 */
public class BRTimeAnimateValue extends BinaryAtom {

	@Member(1)
	public BinaryField.UInt time;

	public BRTimeAnimateValue(BinaryRecordHeader header) {
		super(header);
	}
}
