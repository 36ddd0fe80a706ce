/*
 * Mutable value holder whose public type field selects which of the other fields is meaningful.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A typed value holder: type 1 int (intNum), 2 real (floatNum), 14 none; other types carry obj.
 */
public class PDFObject {
	public int type = 14;
	public int intNum;
	public float floatNum;
	public Object obj;
}
