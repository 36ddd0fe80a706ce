/*
 * Adds removal and reordering of sheets to CVBook by working on the array that getSheets returns.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;

/**
 * The editable book: a CVBook whose sheets can also be removed and moved.
 */
public class Book extends CVBook {

	/**
	 * Removes the sheet at the index; the sheets after it move down by one.
	 */
	public void removeSheet(int index) {
		CVSheet[] sheets = getSheets();
		CVSheet[] newSheets = new CVSheet[sheets.length - 1];
		System.arraycopy(sheets, 0, newSheets, 0, index);
		System.arraycopy(sheets, index + 1, newSheets, index, newSheets.length - index);
		setSheets(newSheets);
		int active = getActiveSheetIndex();
		// The active index drops by one when it pointed past the removed sheet or would fall off
		// the end: removing index 1 of 3 with sheet 2 active makes sheet 1 active.
		if (active >= newSheets.length || active > index) {
			_setActiveSheetIndex(active - 1);
		}
	}

	/**
	 * Moves the sheet at from to the index to; the sheets between shift by one.
	 */
	public void moveSheet(int from, int to) {
		CVSheet[] sheets = getSheets();
		CVSheet sheet = sheets[from];
		if (from < to) {
			// Shifts in place: moving 0 to 2 in [A,B,C] copies B and C one step left and then puts
			// A last, giving [B,C,A].
			System.arraycopy(sheets, from + 1, sheets, from, to - from);
		} else {
			System.arraycopy(sheets, to, sheets, to + 1, from - to);
		}
		sheets[to] = sheet;
	}
}
