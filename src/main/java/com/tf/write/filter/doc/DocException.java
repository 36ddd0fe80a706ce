/*
 * Carries a numeric failure type out of the .doc reader. WordDoc.toWordML maps types 11, 12 and 0
 * to their own import errors and every other type to a general one.
 */
package com.tf.write.filter.doc;

/**
 * A failure while reading a .doc file. The type tells what failed: 0 a version that is not read,
 * 2 not an OLE2 file, 4 a stream that can't be read, 5 a stream that can't be closed, 7 a missing
 * stream, 11 no password given, 12 an encryption that is not read.
 */
public class DocException extends Exception {

	private int type;

	public DocException(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
