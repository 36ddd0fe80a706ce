package com.tf.cvcalc.doc.formula;

/**
 * Thrown when a formula that is evaluated as a label (a name or reference list) holds a token that
 * a label cannot hold.
 */
public class LabelFormulaException extends Exception {
}
