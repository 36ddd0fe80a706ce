/*
 * Tests the bytes of a formula for the volatile marker.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;

/**
 * Facts read from the bytes of a parsed formula.
 */
public final class AFormulaInfoExtractor {
	private AFormulaInfoExtractor() {
	}

	/**
	 * A volatile formula starts with the volatile attribute (tAttr 0x01, or 0x41 with spaces),
	 * which VolatileAttrPtgNodeRebuilder puts before its first token.
	 */
	public static boolean isVolatileFormula(CVBook book, byte[] formula) {
		// Byte 0 must be the attribute id 0x19, and byte 1 (its type) must have bit 0x01 set. A
		// null array, or one shorter than two bytes, gives false.
		return formula != null && formula.length > 1 && formula[0] == 0x19 && (formula[1] & 0x01) != 0;
	}
}
