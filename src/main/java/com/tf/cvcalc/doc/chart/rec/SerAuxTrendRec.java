package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * defines the settings for an AuxTrend.
 */
public class SerAuxTrendRec extends Node {
	/**
	 * specifies the regression type for series.
	 */
	private byte type;

	/**
	 * specifies the equation order of the polynomial regression type of the series
	 */
	private byte order;

	/**
	 * specifies the forecast forward option value of the series.
	 */
	private double numForecast;

	/**
	 * specifies the forecast backward option value of the series.
	 */
	 private double numBackcast;

	/**
	 *  specifies the intercept option value of the series.
	 */
	private double intercept;

	/**
	 * specifies whether equation of regression shows or not.
	 */
	private boolean hasEquation;

	/**
	 * specifies the RSquared value of the series.
	 */
	private boolean hasR_square;

	/**
	 * Default-ctor
	 */
	public SerAuxTrendRec() {
		super();
		// NaN marks an intercept that was never set. Test it with Double.isNaN, because NaN is not
		// equal to itself and intercept == Double.NaN is always false.
		this.intercept = Double.NaN;
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.chart.Node#clone()
	 */ 
	public Object clone() {
		// The constructor sets NaN first and the copied intercept then replaces it, so an unset
		// intercept stays NaN in the clone.
		SerAuxTrendRec clonedObject = new SerAuxTrendRec();	 
		clonedObject.type = this.type;
		clonedObject.order = this.order;
		clonedObject.intercept = this.intercept;
		clonedObject.hasEquation = this.hasEquation;
		clonedObject.hasR_square = this.hasR_square;
		clonedObject.numForecast = this.numForecast;
		clonedObject.numBackcast = this.numBackcast;
		return clonedObject;
	}
 	
	/**
	 * getter for backcastNumber of the series
	 *
	 * @return {@link #numBackcast}
	 */
	public final double getBackcastNumber() {
		return numBackcast;
	}

	/**
	 * Getter for EquationOrder of the series
	 *
	 * @return {@link #order}
	 */
	public final byte getEquationOrder() {
		return order;
	}

	 /**
	 * Getter for forecast forward value
	 *
	 * @return {@link #numForecast}
	 */
	public final double getForecastNumber() {
		return numForecast;
	}

	/**
	 * Getter for Intercept of the series
	 *
	 * @return {@link #intercept}
	 */
	public final double getInterceptNumber() {
		// Returns NaN when no intercept was set.
		return intercept;
	}

	/**
	 * Getter for the regression type
	 *
	 * @return {@link #type}
	 */
	public final byte getRegressionType() {
		return type;
	}

	/**
	 * a getter for visibility of equation for regression of the series
	 *
	 * @return {@link #hasEquation}
	 */
	public final boolean isEquationShow() {
		return hasEquation;
	}

 	/**
 	 * setter for BackcastNumber value
 	 *
 	 * @param nNewValue
 	 */
	public final void setBackcastNumber(double nNewValue) {
		numBackcast = nNewValue;
	}

	/**
	 * setter for the equation order of the polynomial regression.
	 * 
	 * @param nNewOrder
	 * 		New equation order
	 */
	public final void setEquationOrder(byte nNewOrder) {
		order = nNewOrder;
	}

	/**
	 * a setter for visibility of equation for regression of the series
	 *
	 * @param newHasEquation
	 */
	public final void setEquationShow(boolean newHasEquation) {
		 hasEquation = newHasEquation;
	}

	/**
	 * Setter for forecast forward option value
	 *
	 * @param nNewValue
	 */
	public final void setForecastNumber(double nNewValue) {
		// Forecast and backcast start at 0.0, and any double is stored, negative and NaN included.
		numForecast = nNewValue;
	}

	/**
	 * setter for interception for series, Intercept option.
	 *
	 * @param nNewIntercept
	 */
	public final void setInterceptNumber(double nNewIntercept) {
		intercept = nNewIntercept;
	}

	/**
	 * a setter for visibility of R-squared value for regression of the series
	 *
	 * @param newHasR_square
	 */
	public final void setRSquaredValueShow(boolean newHasR_square) {
		hasR_square = newHasR_square;
	}

	/**
	 * setter for RegressionType of the series
	 *
	 * @param newType
	 */
	public final void setRegressionType(byte newType) {
		this.type = newType;
	}
}
