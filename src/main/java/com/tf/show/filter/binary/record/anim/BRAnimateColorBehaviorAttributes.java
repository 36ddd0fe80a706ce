/*
 * Holds a colour behaviour's settings in member order: a flag set first, then three colours.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A colour behaviour: which values are set, and by, from, to.
 */
public class BRAnimateColorBehaviorAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.FlagSet flags;

	/**
	 * by, from and to share one field type, so only the flags at member 1 tell a value that was
	 * given apart from one that was not.
	 */
	@Member(2)
	public BinaryField.Color by;

	@Member(3)
	public BinaryField.Color from;

	@Member(4)
	public BinaryField.Color to;

	public BRAnimateColorBehaviorAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
