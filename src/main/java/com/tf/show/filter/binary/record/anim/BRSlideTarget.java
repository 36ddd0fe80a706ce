/*
 * An atom with a single signed type field for an animation that targets a slide; the constructor
 * hands its header to BinaryAtom.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A slide target.
 */
public class BRSlideTarget extends BinaryAtom {

	@Member(1)
	public BinaryField.SInt type;

	public BRSlideTarget(BinaryRecordHeader header) {
		super(header);
	}
}
