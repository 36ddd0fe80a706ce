/*
 * Reads an animate behaviour's settings as three members in numbered order: the calculation mode,
 * a flag set, then the value type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * An animate behaviour's calculation mode and value type.
 */
public class BRAnimateBehaviorAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.SInt calculationMode;

	/**
	 * The flag set sits between the two signed ints in member order, so it must stay numbered 2.
	 */
	@Member(2)
	public BinaryField.FlagSet flags;

	@Member(3)
	public BinaryField.SInt valueType;

	public BRAnimateBehaviorAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
