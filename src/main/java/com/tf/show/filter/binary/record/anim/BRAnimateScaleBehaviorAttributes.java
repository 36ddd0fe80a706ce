/*
 * Holds a scale behaviour's settings in member order: flags, three points for by, from and to, and
 * a fifth signed int member.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A scale behaviour: by, from, to and whether contents zoom.
 */
public class BRAnimateScaleBehaviorAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.FlagSet flags;

	/**
	 * by, from and to are Point fields, like those of the motion record, so each holds two
	 * coordinates.
	 */
	@Member(2)
	public BinaryField.Point by;

	@Member(3)
	public BinaryField.Point from;

	@Member(4)
	public BinaryField.Point to;

	@Member(5)
	public BinaryField.SInt _e;

	public BRAnimateScaleBehaviorAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
