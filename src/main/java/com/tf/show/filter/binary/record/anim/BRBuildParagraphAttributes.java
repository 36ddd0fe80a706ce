/*
 * Holds a paragraph build's settings in member order: a signed type, an unsigned level, four
 * single-byte switches and a delay time.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A paragraph build: type, level, whether the background animates, delay.
 */
public class BRBuildParagraphAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.SInt buildType;

	@Member(2)
	public BinaryField.UInt buildLevel;

	/**
	 * The four switches are separate single-byte members rather than bits of a flag set, so each
	 * one is read and written on its own.
	 */
	@Member(3)
	public BinaryField.Byte animateBackground;

	@Member(4)
	public BinaryField.Byte reverse;

	@Member(5)
	public BinaryField.Byte userSetAnimBackground;

	@Member(6)
	public BinaryField.Byte automatic;

	/**
	 * Delay uses the Time field type, the same type the time node data uses for its duration.
	 */
	@Member(7)
	public BinaryField.Time delay;

	public BRBuildParagraphAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
