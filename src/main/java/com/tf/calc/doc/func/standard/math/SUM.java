/*
 * Evaluates SUM. The book's array converter flattens every argument into doubles under
 * INTERNAL_MASK, and the doubles are added up. A conversion failure becomes a CVErr carrying the
 * exception's error type.
 */
package com.tf.calc.doc.func.standard.math;

import com.tf.cvcalc.base.formula.CVErr;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Implementation of the SUM function.
 */
public class SUM extends Function {

	private static final int[] paramClasses = { 3 };

	/**
	 * Inside references and arrays text, logicals and empty cells are skipped and errors are
	 * raised; given directly every kind converts, as the default mask has it.
	 */
	private static final int INTERNAL_MASK = 0x21224121;

	public SUM() {
		setparamDefIndex((byte) 94);
		setParamTypeIndex((byte) 31);
	}

	@Override
	protected Object get(CVBook book, Object[] params, int sheetIdx, int row, int col, int matRow, int matCol, byte byPosition, boolean indirectSelfRef) {
		DoubleArrayParamConverter converter = getDoubleArrayParamConverter(book);
		converter.init(sheetIdx, params, 0, INTERNAL_MASK);
		try {
			double sum = 0;
			// With no values the sum stays 0; otherwise the values are added in the converter's
			// order, so 1, 2.5 and 3 give 6.5.
			for (double value : converter.getDoubleValues()) {
				sum += value;
			}
			return new Double(sum);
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
