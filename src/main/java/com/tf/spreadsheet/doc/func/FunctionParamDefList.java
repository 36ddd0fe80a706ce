/*
 * Exposes the definition table that FunctionParamTables builds once; indices with no row hold
 * null. Example: row 94 is {34, 1, 30}, a ptgFuncVar call that takes 1 to 30 arguments.
 */
package com.tf.spreadsheet.doc.func;

/**
 * The argument definitions of the functions, indexed by Function.getparamDefIndex(). A row holds
 * the token the call is written with (33 ptgFunc for a fixed argument count, 34 ptgFuncVar for a
 * variable one), then the minimum and maximum argument counts. Rows are given for the functions
 * whose classes exist.
 */
public interface FunctionParamDefList {
	public static final byte[][] VECTOR_PARAM_DEF = FunctionParamTables.paramDefs();
}
