/*
 * Evaluates the spreadsheet CHOOSE function. The first argument becomes a number through the
 * book's double converter and then an int index, which selects one of the later arguments and
 * returns it unchanged. A conversion failure becomes a CVErr carrying the exception's error type.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.cvcalc.base.formula.CVErr;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Implementation of the CHOOSE function: the argument that the first one counts to, from 1.
 */
public class CHOOSE extends Function {

	private static final int[] paramClasses = { 1, 1 };

	public CHOOSE() {
		setparamDefIndex((byte) 96);
		setParamTypeIndex((byte) 33);
	}

	@Override
	protected Object get(CVBook book, Object[] params, int sheetIdx, int row, int col, int matRow, int matCol, byte byPosition, boolean indirectSelfRef) {
		DoubleParamConverter converter = getDoubleParamConverter(book);
		converter.init(sheetIdx, row, col);
		try {
			int index = intValue(new Double(converter.getDoubleValue(params[0])));
			// params[0] is the index itself, so with three options params.length is 4 and only 1–3
			// are valid; any other value, 0 included, gives CVErr of type 2.
			if (index < 1 || index >= params.length) {
				return new CVErr((byte) 2);
			}
			return params[index];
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
