package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * A NumberConverter is the default implementation of an INumberConverter.
 * 
 */
public abstract class NumberConverter implements INumberConverter {

	/**
	 * Converts the objects to double
	 * @param p_object The object to be converted
	 * @param p_convCharToZero Not used here
	 * @see com.tf.spreadsheet.doc.formula.INumberConverter#convert(java.lang.Object, boolean)
	 */
	public double convert(Object p_object, boolean p_convCharToZero)
			throws FunctionException, SkipException {
		// The flag is ignored, so both overloads give the same result for the same object.
		return convert(p_object);
	}
}
