/*
 * Holds one unsigned int hash of the animation data as its only member.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * The hash of the animation data.
 */
public class BRHashCodeAtom extends BinaryAtom {

	/**
	 * Unsigned, so a value above the signed int range must not be read as negative.
	 */
	@Member(1)
	public BinaryField.UInt hash;

	public BRHashCodeAtom(BinaryRecordHeader header) {
		super(header);
	}
}
