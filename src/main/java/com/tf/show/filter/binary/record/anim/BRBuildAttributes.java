/*
 * Holds a build's settings in member order: a signed build type, two unsigned ids, then a flag
 * set.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A build: its type, the shape and the build id.
 */
public class BRBuildAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.SInt buildType;

	/**
	 * tgtID and groupID are unsigned fields, so they should not be read as signed ints, where
	 * large values would turn negative.
	 */
	@Member(2)
	public BinaryField.UInt tgtID;

	@Member(3)
	public BinaryField.UInt groupID;

	@Member(4)
	public BinaryField.FlagSet flags;

	public BRBuildAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
