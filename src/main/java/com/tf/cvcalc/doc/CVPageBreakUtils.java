/*
 * Static checks for whether a page break covers the whole sheet: it must start at index 0 and end
 * exactly at the bounds' maximum column or row.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ISheetBounds;

/**
 * utility class for com.tf.cvcalc.doc.CVPageBreak
 */
public class CVPageBreakUtils {

	public static boolean isFullHPageBreak(ISheetBounds bounds, CVPageBreak cvpb) {
		return cvpb.getStart() == 0 && cvpb.getEnd() == bounds.getMaxCol();
	}


	/**
	 * Matches the horizontal check but compares the end with the maximum row, so a break that ends
	 * even one row short is not full.
	 */
	public static boolean isFullVPageBreak(ISheetBounds bounds, CVPageBreak cvpb) {
		return cvpb.getStart() == 0 && cvpb.getEnd() == bounds.getMaxRow();
	}
}
