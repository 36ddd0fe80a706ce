/*
 * Exposes the type table that FunctionParamTables builds once. Example: row 30 is {3, 1, 3}, so
 * SUMIF takes a reference, then a value, then a reference.
 */
package com.tf.spreadsheet.doc.func;

/**
 * The argument classes of the functions, indexed by Function.getParamTypeIndex(): per argument 1
 * for a value and 3 for a reference, the last entry repeating for further arguments. Rows are
 * given for the functions whose classes exist.
 */
public interface FunctionParamTypeList {
	public static final byte[][] VECTOR_PARAM_TYPE = FunctionParamTables.paramTypes();
}
