/*
 * Holds a command behaviour's settings in member order: a flag set named propertiesUsed, then an
 * unsigned command type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A command behaviour's type.
 */
public class BRCommandBehaviorAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.FlagSet propertiesUsed;

	@Member(2)
	public BinaryField.UInt commandType;

	public BRCommandBehaviorAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
