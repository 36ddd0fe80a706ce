package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 *  an instance of DataFormatRec specifies the formatting for a data point series, or
 *  a category of data points in a series. 
 */
public class DataFormatRec extends Node {

	/**
	 * 0-based index into SeriesText records of the chart group containing this
	 * data format record, or 0xFFFF if the data format record is for an entire series
	 */
	private short m_sSeriesNumber;
	/** identifier for this chart group, or the index of the series containing the data point */
	private short m_sSeriesIndex;
	/** 1-based point index, or 0xFFFF if the data format record is for an entire series */
	private short m_sPointNumber;
	/** option flags */
	private short m_grbit;
	    
	 /**
	 * Default-ctor
	 */
	public DataFormatRec() {
		// All four fields start at zero, so a new record refers to series 0 and point 0 until the
		// setters run.
		super();
	}
	    
	/**
	 * clone cloneable field.
	 *
	 * @return	the new clone object.
	 */
	public Object clone() {
		// Copies all four shorts, including the option flags, which have no getter.
		DataFormatRec clonedObject = new DataFormatRec();	 
		clonedObject.m_sPointNumber = m_sPointNumber;
		clonedObject.m_sSeriesIndex = m_sSeriesIndex;
		clonedObject.m_sSeriesNumber = m_sSeriesNumber;
		clonedObject.m_grbit = m_grbit;

		return clonedObject;
	}

	/**
	 * getter for Point number (-1 for no point)
	 * 
	 * @return {@link #m_sPointNumber}
	 */
	public final short getPointNumber() {		
 		// The fields are signed shorts, so 0xFFFF from the record reads back as -1. Compare with
 		// -1 or mask with 0xFFFF, not with 65535.
 		return m_sPointNumber;
	}

	/**
	 *  getter for series index
	 *
	 * @return {@link #m_sSeriesIndex}
	 */
	public final short getSeriesIndex() {
		return m_sSeriesIndex;
	}


	/**
	 * getter for Series number (-1 for no curve)
	 *
	 * @return {@link #m_sSeriesNumber} 
	 */
	public final short getSeriesNumber() {		
		// Same rule here: 0xFFFF, meaning an entire series, comes back as -1.
		return m_sSeriesNumber;
	}

	/**
	 * setter for option value
	 * 
	 * @param	flag	new option flags
	 */
	public final void setOptionFlag(short flag) {
		m_grbit = flag;
	}

	/**
	 * Point number (-1 for no point)
	 * 
	 * @param	sPointIndex	point index
	 */
	public final void setPointIndex(short sPointIndex) {		
		m_sPointNumber = sPointIndex;
	}

	/**
	 * setter for series index
	 * 	 
	 * 	 @param	sSeriesIndex	An index value
	 */
	public final void setSeriesIndex(short sSeriesIndex) {		
		m_sSeriesIndex = sSeriesIndex;
	}

	/**
	 * Series number (-1 for no curve)
	 *  
	 * @param	sSeriesNumber	series number
	 */
	public final void setSeriesNumber(short sSeriesNumber) {		
		m_sSeriesNumber = sSeriesNumber;
	}




}
