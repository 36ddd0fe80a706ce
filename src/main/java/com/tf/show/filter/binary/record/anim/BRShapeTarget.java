/*
 * An atom naming the shape an animation acts on: signed element and reference kinds, an unsigned
 * shape id and two signed data values, each a @Member-tagged BinaryField.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A shape target: element kind, reference kind, shape id and the range data.
 */
public class BRShapeTarget extends BinaryAtom {

	@Member(1)
	public BinaryField.SInt type;

	@Member(2)
	public BinaryField.SInt refType;

	@Member(3)
	public BinaryField.UInt shapeID;

	@Member(4)
	public BinaryField.SInt data0;

	@Member(5)
	public BinaryField.SInt data1;

	public BRShapeTarget(BinaryRecordHeader header) {
		super(header);
	}
}
