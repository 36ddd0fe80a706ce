/*
 * Holds the formula function argument separator as a one-character string.
 */
package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.format.FormulaSymbols;

public class CVSVMark {

    public static final String COMMA_SEPARATOR = new Character(
            new FormulaSymbols().getFunctionParamSeperator()).toString();

}
