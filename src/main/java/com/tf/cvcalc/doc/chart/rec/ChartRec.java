package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * a rectangle that defines the location and size of the chart.
 */
public class ChartRec extends Node {
	/**
	 * specifies the height of the chart.
	 * AHeight = dyHeight / 40000
	 * where dyHeight is the member in the ChartRec.
	 */
	private int m_nHeight;

	/**
	 * specifies the width of the chart.
	 * AWidth = dxWidth / 40000
	 * where dxWidth is the member in the ChartRec.
	 */
	private int m_nWidth;

	/**
	 * specifies the x-coordinate of the top left corner of the chart.
	 * AX = dxUpperL / 40000
	 * where dxUpperL is the member in the ChartRec.
	 */
	private int m_nX;

	/**
	 * specifies the y-coordinate of the top left corner of the chart.
	 * AY = dyUpperL / 40000
	 * where dyUpperL is the member in the ChartRec.
	 */
	private int m_nY;

	/**
	 *  clone cloneable field.
	 *
	 *  @return	the new clone object.
	 */
	public Object clone() {
		// Every field is copied by value, so the clone shares nothing with this record. With no
		// explicit constructor, a fresh ChartRec starts with position and size all zero.
		ChartRec clonedObject = new ChartRec();	 
		clonedObject.m_nX = m_nX;
		clonedObject.m_nY = m_nY;
		clonedObject.m_nWidth = m_nWidth;
		clonedObject.m_nHeight = m_nHeight;
			 
		return clonedObject;
	}
}
