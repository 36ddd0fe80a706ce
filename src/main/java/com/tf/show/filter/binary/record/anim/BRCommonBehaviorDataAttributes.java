/*
 * Holds a behaviour's shared settings in member order: a flag set, then additive, accumulate and
 * transform types, each as a signed int.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A behaviour's additive, accumulate and transform types.
 */
public class BRCommonBehaviorDataAttributes extends BinaryAtom {

	/**
	 * The flag set comes first, ahead of the three types.
	 */
	@Member(1)
	public BinaryField.FlagSet flags;

	@Member(2)
	public BinaryField.SInt additiveType;

	@Member(3)
	public BinaryField.SInt accumulateType;

	@Member(4)
	public BinaryField.SInt transformType;

	public BRCommonBehaviorDataAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
