/*
 * Declares an empty public class with no fields or methods.
 */
package com.tf.spreadsheet.doc.format;

public class CellFormatPropertyApplyInfo {
	
}
