/*
 * Evaluates the spreadsheet IF function. The book's logical converter turns the first argument
 * into a boolean, and the second or third argument is returned unchanged, so it is not evaluated
 * or converted here. A conversion failure becomes a CVErr carrying the exception's error type.
 */
package com.tf.calc.doc.func.standard.logical;

import com.tf.cvcalc.base.formula.CVErr;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;

/**
 * Implementation of the IF function: the second argument when the condition is true, else the
 * third, or FALSE when there is none.
 */
public class IF extends Function {

	private static final int[] paramClasses = { 1, 1, 1 };

	public IF() {
		setparamDefIndex((byte) 95);
		setParamTypeIndex((byte) 32);
	}

	@Override
	protected Object get(CVBook book, Object[] params, int sheetIdx, int row, int col, int matRow, int matCol, byte byPosition, boolean indirectSelfRef) {
		LogicalParamConverter converter = getLogicalParamConverter(book);
		// init gives the converter the calling cell's sheet, row and column before it converts
		// anything.
		converter.init(sheetIdx, row, col);
		try {
			if (converter.getLogicalValue(params[0])) {
				return params[1];
			}
			return params.length > 2 ? params[2] : Boolean.FALSE;
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		}
	}

	@Override
	public int[] getParamClasses() {
		return paramClasses;
	}

	@Override
	public int getReturnClass() {
		return 1;
	}
}
