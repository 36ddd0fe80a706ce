/*
 * Mutable holder for the four header fields. createDefaultInstance gives version 0 and length 0,
 * so such a header never counts as a container and its length must be set before use.
 */
package com.tf.show.filter.binary.im;

/**
 * The 8-byte header of a binary record: version (4 bits), instance (12 bits), type and length.
 */
public class BinaryRecordHeader {

	private int version;

	private int instance;

	private int type;

	private long length;

	public BinaryRecordHeader(int version, int instance, int type, long length) {
		this.version = version;
		this.instance = instance;
		this.type = type;
		this.length = length;
	}

	public static BinaryRecordHeader createDefaultInstance(int type, int instance) {
		return new BinaryRecordHeader(0, instance, type, 0);
	}

	public boolean isContainer() {
		// A version of 0xF, the largest 4-bit value, marks a container; every other version marks
		// an atom.
		return version == 0xF;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getInstance() {
		return instance;
	}

	public void setInstance(int instance) {
		this.instance = instance;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
