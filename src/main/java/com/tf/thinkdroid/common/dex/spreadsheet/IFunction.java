/*
 * Declares spreadsheet calculation routines that take plain double arrays, raw object arrays or
 * dereferenced formula arrays and report errors through FunctionException; the array regression
 * routines return two-dimensional results.
 */
package com.tf.thinkdroid.common.dex.spreadsheet;

import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.func.FunctionException;

public interface IFunction {
	public double VARP_varp(double[] vals) throws FunctionException;

	public double VAR_var(double[] vals) throws FunctionException;

	public double STDEVP_stdevp(double[] vals) throws FunctionException;

	public double STDEV_stdev(double[] vals) throws FunctionException;

	public double PRODUCT_product(double[] vals) throws FunctionException;

	/**
	 * The start date and the result are doubles, while the day count is a long.
	 */
	public double WORKDAY_workday(boolean includeStartDate, double startDate, long days, double[] sortedHolidays)
			throws FunctionException;

	/************** Statistical function *****************************/

	public Object[] TREND_preProcessing(Object[] vals) throws FunctionException;

	/**
	 * Two overloads: this one takes raw objects and returns doubles, the next takes dereferenced
	 * arrays and returns objects.
	 */
	public double[][] TREND_trend(Object[] vals) throws FunctionException;

	public Object[][] TREND_trend(DerefArray knownYs, DerefArray knownXs, DerefArray newXs, boolean constant)
			throws FunctionException;

	// ///////////////////////////// GROWTH /////////////////////////

	public Object[][] GROWTH_growth(DerefArray knownYs, DerefArray knownXs, DerefArray newXs, boolean constant)
			throws FunctionException;

	// ///////////////////////////// LINEST /////////////////////////

	public Object[][] LINEST_linest(DerefArray knownYs, DerefArray knownXs, boolean constant, boolean stats)
			throws FunctionException;

	public Object[] LINEST_dbl2DToDbl2DObjects(Object[] dMacroDataA1) throws FunctionException;

	/**
	 * The only method here not declared to throw FunctionException.
	 */
	public Double[][] LINEST_createColumnVector(int b);
}
