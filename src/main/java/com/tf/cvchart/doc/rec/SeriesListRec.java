package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Defines the series group to which this chart group corresponds. It is a resizable truncated array of unsigned 2-byte integers that are
 * the indexes of this chart's SeriesData substream in the list of SeriesData substreams in the CHART Storage.
 */
public class SeriesListRec extends Node {

	/** The number of series referred to*/
	private short m_sSeriesCount;
	
	/** Truncated array of unsigned 2-byte integers index of thechart's SeriesData substream in the list of SeriesData substreams in the CHART Storage */
	private short[] m_nSeriesList;
	
	
	/** Set SeriesCount */
	public final void setSeriesCount(short sSeriesCount) {
		m_sSeriesCount = sSeriesCount;
	}
	
	/** Set SeriesListArray */
	public final void setSeriesListArray(short[] nSeriesList) {
		// Keeps the count equal to the array length, and null gives count 0. The array is kept as
		// passed, not copied.
		m_nSeriesList = nSeriesList;
		m_sSeriesCount =(short) (nSeriesList==null ? 0 : nSeriesList.length);
	}
	
	/** Clone Method */
	public Object clone() {
		SeriesListRec cloned = new SeriesListRec(); 
		cloned.m_sSeriesCount = m_sSeriesCount;
		// The copy is sized by the count, which matches the source array when it was set through
		// setSeriesListArray. With no array, the clone holds an empty array rather than null.
		cloned.m_nSeriesList = new short[ m_sSeriesCount ];
		if (m_nSeriesList != null) {
			System.arraycopy(m_nSeriesList, 0, cloned.m_nSeriesList, 0, Math.min(m_sSeriesCount, m_nSeriesList.length));
		}
		return cloned;
	}
	
}
