/*
 * Holds a rotation behaviour's settings in member order: flags, then by, from and to as single
 * floats, then a signed direction.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A rotation behaviour: by, from, to and the direction.
 */
public class BRAnimateRotationBehaviorAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.FlagSet flags;

	/**
	 * These three are Float fields, not Points, because a rotation has one value where motion and
	 * scale need two coordinates.
	 */
	@Member(2)
	public BinaryField.Float by;

	@Member(3)
	public BinaryField.Float from;

	@Member(4)
	public BinaryField.Float to;

	@Member(5)
	public BinaryField.SInt direction;

	public BRAnimateRotationBehaviorAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
