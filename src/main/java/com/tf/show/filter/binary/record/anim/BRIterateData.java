/*
 * Holds how a node iterates in member order: a float interval, three signed ints for type,
 * direction and interval unit, then flags.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * How a node iterates: interval, type, direction and interval unit.
 */
public class BRIterateData extends BinaryAtom {

	/**
	 * The interval is a float, and intervalUnit, read two members later, decides how it is
	 * measured.
	 */
	@Member(1)
	public BinaryField.Float interval;

	@Member(2)
	public BinaryField.SInt type;

	@Member(3)
	public BinaryField.SInt direction;

	@Member(4)
	public BinaryField.SInt intervalUnit;

	@Member(5)
	public BinaryField.FlagSet flags;

	public BRIterateData(BinaryRecordHeader header) {
		super(header);
	}
}
