/*
 * An atom pairing a signed modifier kind with a float value; BRTimeNode and BRSubTimeNode return
 * every such child through getTimingAttributes.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A time modifier: its kind and value.
 */
public class BRTimingAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.SInt name;

	@Member(2)
	public BinaryField.Float value;

	public BRTimingAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
