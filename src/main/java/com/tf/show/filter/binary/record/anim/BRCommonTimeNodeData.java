/*
 * Holds a time node's settings in member order, with the two reserved signed ints kept in their
 * places between the real values.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * The time node atom: restart, type, fill, duration and which of them are set.
 */
public class BRCommonTimeNodeData extends BinaryAtom {

	@Member(1)
	public BinaryField.SInt reserved1;

	@Member(2)
	public BinaryField.SInt restartType;

	@Member(3)
	public BinaryField.SInt type;

	@Member(4)
	public BinaryField.SInt fillType;

	@Member(5)
	public BinaryField.SInt reserved2;

	/**
	 * Duration uses the Time field type, the same type as a paragraph build's delay.
	 */
	@Member(6)
	public BinaryField.Time duration;

	/**
	 * propertiesSet is numbered last, after the values whose presence it records.
	 */
	@Member(7)
	public BinaryField.FlagSet propertiesSet;

	public BRCommonTimeNodeData(BinaryRecordHeader header) {
		super(header);
	}
}
