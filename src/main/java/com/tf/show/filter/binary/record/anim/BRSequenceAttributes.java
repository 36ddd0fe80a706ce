/*
 * An atom holding a sequence's Boolean concurrency field, signed next and previous action codes, a
 * reserved value and a flag set, each a BinaryField tagged with a @Member number; the constructor
 * just passes the header to BinaryAtom.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A sequence: concurrency and the next and previous actions.
 */
public class BRSequenceAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.Bool concurrent;

	@Member(2)
	public BinaryField.SInt nextAction;

	@Member(3)
	public BinaryField.SInt previousAction;

	@Member(4)
	public BinaryField.SInt reserved;

	@Member(5)
	public BinaryField.FlagSet flags;

	public BRSequenceAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
