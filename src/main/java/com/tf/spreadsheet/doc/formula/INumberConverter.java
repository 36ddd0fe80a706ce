package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The number converter interface is used for converting other values to number. For example, this is
 * used in an array reader which wants to convert cell's value to number.
 * 
 */
public interface INumberConverter {

	/**
	 * Try python style duck typing to convert the value to number.
	 * 
	 * @param value value to be extracted, usually one of the values in an array
	 * @return the double value of the given value
	 * @throws SkipException for the case of skipping conversion by author's intention
	 * @throws FunctionException for any exception for the case of "NA" or other exceptions
	 */
	public double convert(Object value) throws SkipException, FunctionException;
}
