package com.tf.spreadsheet.doc.formula;

/**
 * Thrown when a conditional format's formula holds a reference it may not hold (to another sheet or book).
 */
public class CFFormulaUnsupportedReferenceException extends IllegalArgumentException {
}
