/*
 * Fills two fixed-size tables and leaves every other slot null. Each call builds fresh arrays, but
 * the two interfaces call these methods only once, when their static fields are initialised.
 */
package com.tf.spreadsheet.doc.func;

/**
 * Builds the rows of FunctionParamDefList and FunctionParamTypeList.
 */
final class FunctionParamTables {
	private FunctionParamTables() {
	}

	static byte[][] paramDefs() {
		byte[][] defs = new byte[97][];
		defs[38] = new byte[] { 33, 2, 2 }; // COUNTIF(range, criteria)
		defs[51] = new byte[] { 34, 2, 3 }; // SUMIF(range, criteria, [sum_range])
		defs[93] = new byte[] { 34, 1, 2 }; // INDIRECT(ref_text, [a1])
		defs[94] = new byte[] { 34, 1, 30 }; // SUM(number1, ...)
		defs[95] = new byte[] { 34, 2, 3 }; // IF(logical_test, value_if_true, [value_if_false])
		defs[96] = new byte[] { 34, 2, 30 }; // CHOOSE(index_num, value1, ...)
		return defs;
	}

	static byte[][] paramTypes() {
		byte[][] types = new byte[34][];
		types[14] = new byte[] { 1, 1 }; // INDIRECT
		types[29] = new byte[] { 3, 1 }; // COUNTIF
		types[30] = new byte[] { 3, 1, 3 }; // SUMIF
		// A single entry repeats for every argument, so each SUM argument is a reference.
		types[31] = new byte[] { 3 }; // SUM
		types[32] = new byte[] { 1, 1, 1 }; // IF
		types[33] = new byte[] { 1, 1 }; // CHOOSE
		return types;
	}
}
