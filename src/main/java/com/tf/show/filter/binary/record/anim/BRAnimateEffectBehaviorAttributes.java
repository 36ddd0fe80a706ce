/*
 * Holds an effect behaviour's settings in member order: a flag set first, then the transition as a
 * signed int.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * An effect behaviour: which values are set and the transition.
 */
public class BRAnimateEffectBehaviorAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.FlagSet flags;

	/**
	 * Transition is numbered 2, after the flags that say whether it is set.
	 */
	@Member(2)
	public BinaryField.SInt transition;

	public BRAnimateEffectBehaviorAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
