/*
 * An IOException whose message is the name of the compressed file.
 */
package com.tf.cvcalc.ctrl.filter;

import java.io.IOException;

/**
 * Thrown when a compressed (.zip) file is given to a spreadsheet loader; the message is the file
 * name.
 */
public class CompressFileOpenException extends IOException {
	public CompressFileOpenException(String fileName) {
		super(fileName);
	}
}
