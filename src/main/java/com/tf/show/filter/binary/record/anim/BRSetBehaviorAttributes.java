/*
 * An atom of two @Member-tagged fields, a flag set and a signed value type;
 * BRSetBehavior.getAttributes finds it as that container's first child of this class.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A set behaviour's value type.
 */
public class BRSetBehaviorAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.FlagSet flags;

	@Member(2)
	public BinaryField.SInt valueType;

	public BRSetBehaviorAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
