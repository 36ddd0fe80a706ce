/*
 * Stores a typed value as a one-byte tag followed by a raw byte array. It serves as the entries of
 * the two list containers and as the progress, path and command of three behaviours.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A value: its type (0 bool, 1 int, 2 float, 3 string) and its bytes.
 */
public class BRAnimVariant extends BinaryAtom {

	@Member(1)
	public BinaryField.Byte type;

	/**
	 * The bytes have no fixed meaning on their own; they can only be read correctly after checking
	 * type.
	 */
	@Member(2)
	public BinaryField.ByteArray value;

	public BRAnimVariant(BinaryRecordHeader header) {
		super(header);
	}
}
