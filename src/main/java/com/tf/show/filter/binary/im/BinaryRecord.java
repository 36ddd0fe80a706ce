/*
 * Base of the binary animation records; it holds the header and forwards instance and length from
 * it, while isContainer depends only on the subclass type, not on the header version.
 */
package com.tf.show.filter.binary.im;

/**
 * A record of the binary animation data (the PowerPoint 10 timing).
 */
public abstract class BinaryRecord {

	private final BinaryRecordHeader header;

	public BinaryRecord(BinaryRecordHeader header) {
		this.header = header;
	}

	public BinaryRecordHeader getHeader() {
		return header;
	}

	public int getInstance() {
		return header.getInstance();
	}

	public long getLength() {
		return header.getLength();
	}

	public boolean isContainer() {
		return this instanceof BinaryContainer;
	}
}
