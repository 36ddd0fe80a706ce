/*
 * Holds a big-endian byte order mark constant and private nested helper types; its comparator
 * reports every pair of objects as equal.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Comparator;

/**
 * Annotation Object Writer
 */
public class AnnotObjWriter {

	private static byte[] BOM_BE = { (byte) 0xfe, (byte) 0xff };

	private class DataWriter {
	}

	private static class CerXRefEntry {
	}

	private class XRefComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			return 0;
		}// end method compare()
	}// end class XRefComparator

}// end class AnnotObjWriter
