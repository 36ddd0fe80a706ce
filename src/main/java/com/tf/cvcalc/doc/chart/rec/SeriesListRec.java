package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * specifies the series of the chart that apply to a chart group.
 */
public class SeriesListRec extends Node {
	/**
	 * specifies an unsigned integer that represents the number of entries in
	 * rgSeriesIndex.
	 */
	private short m_sSeriesCount;

	/**
	 * an array of integers, each one specifying the index of a series in the
	 * chart that applies to the chart group that contains this record.
	 */
	private short[] m_nSeriesList;

	/**
	 * clone cloneable field.
	 *
	 * @return	the new clone object.
	 */
	public Object clone() {
		SeriesListRec clonedObject = new SeriesListRec();	 
		clonedObject.m_sSeriesCount = m_sSeriesCount;

		// The copy is sized by m_sSeriesCount read as unsigned, not by the source length, and only
		// the entries that fit are copied. A null list gives an array of m_sSeriesCount zeros.
		clonedObject.m_nSeriesList  = new short[m_sSeriesCount & 0xFFFF];
		if (m_nSeriesList != null) {
			System.arraycopy(m_nSeriesList, 0, clonedObject.m_nSeriesList, 0,
					Math.min(m_nSeriesList.length, clonedObject.m_nSeriesList.length));
		}

		return clonedObject;
	}

	/**
	 *  setter for number of series in array
	 *
	 *  @param	sSeriesCount	number of series in array.
	 */
	public final void setSeriesCount(short sSeriesCount) {
		m_sSeriesCount = sSeriesCount;
	}

	/**
	 *  setter for array of series index
	 *
	 *  @param	sSeriesListArray	an array that contains indexes of series
	 */
	public final void setSeriesListArray(short[] sSeriesListArray) {
		// The array is kept by reference, so later changes by the caller show up here. The count
		// follows its length, and null gives 0.
		m_nSeriesList = sSeriesListArray;
		// Lengths above 32767 wrap when cast to short, e.g. 40000 becomes -25536.
		m_sSeriesCount = (short)((sSeriesListArray == null)
												? 0
												: sSeriesListArray.length);
	}
}
