package com.tf.spreadsheet.doc.formula;

/**
 * Thrown when a function may not stand in the formula that is rebuilt with memory tokens.
 */
public class MemFuncException extends Exception {
}
