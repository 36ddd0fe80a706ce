/*
 * Gives leaf records a concrete type; it only passes its header to BinaryRecord.
 */
package com.tf.show.filter.binary.im;

/**
 * A binary record with data; its BinaryField fields, ordered by their Member annotation, are read
 * from the data in turn.
 */
public class BinaryAtom extends BinaryRecord {

	public BinaryAtom(BinaryRecordHeader header) {
		super(header);
	}
}
