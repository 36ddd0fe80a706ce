/*
 * Holds one process-wide work directory, which init sets and other code reads statically.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Settings shared by all documents: the work directory for temporary files.
 */
class GlobalParams {
	static String workDir;

	static void init(String dir) {
		workDir = dir;
	}
}
