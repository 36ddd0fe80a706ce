package com.tf.spreadsheet.doc.formula;

/**
 * Thrown when the range of a conditional format's formula is not a valid one.
 */
public class CFFormulaIllegalRangeException extends IllegalArgumentException {
}
