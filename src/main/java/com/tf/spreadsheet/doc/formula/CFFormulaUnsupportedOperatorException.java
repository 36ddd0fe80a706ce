package com.tf.spreadsheet.doc.formula;

/**
 * Thrown when a conditional format's formula holds an operator it may not hold.
 */
public class CFFormulaUnsupportedOperatorException extends IllegalArgumentException {
}
