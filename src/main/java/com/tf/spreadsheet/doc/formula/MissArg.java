package com.tf.spreadsheet.doc.formula;

/**
 * The value of an omitted function argument (ptgMissArg) on the calculation stack.
 */
public class MissArg {
}
