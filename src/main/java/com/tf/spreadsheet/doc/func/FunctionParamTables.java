package com.tf.spreadsheet.doc.func;

/**
 * Builds the rows of FunctionParamDefList and FunctionParamTypeList.
 */
final class FunctionParamTables {
	private FunctionParamTables() {
	}

	static byte[][] paramDefs() {
		byte[][] defs = new byte[94][];
		defs[38] = new byte[] { 33, 2, 2 }; // COUNTIF(range, criteria)
		defs[51] = new byte[] { 34, 2, 3 }; // SUMIF(range, criteria, [sum_range])
		defs[93] = new byte[] { 34, 1, 2 }; // INDIRECT(ref_text, [a1])
		return defs;
	}

	static byte[][] paramTypes() {
		byte[][] types = new byte[31][];
		types[14] = new byte[] { 1, 1 }; // INDIRECT
		types[29] = new byte[] { 3, 1 }; // COUNTIF
		types[30] = new byte[] { 3, 1, 3 }; // SUMIF
		return types;
	}
}
