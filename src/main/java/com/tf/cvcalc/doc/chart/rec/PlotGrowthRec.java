package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * used to specify the magnification of the plot area relative to the entire chart area as it is oriented on a 2D plane
 */
public class PlotGrowthRec extends Node {
	/** 
	 * specifies a percentage by which to enlarge the plot area in the horizontal direction
	 */
	private int m_nHorzGrowth;

	/**
	 * specifies a percentage by which to enlarge the plot area in the vertical direction
	 */
	private int m_nVertGrowth;

	/**
	 * clone cloneable field.
	 *
	 * @return the new clone object.
	 */
	public Object clone() {
		// Copies both growth values. With no constructor, a new record starts with both at 0 until
		// the setters run.
		PlotGrowthRec clonedObject = new PlotGrowthRec();
		clonedObject.m_nHorzGrowth = m_nHorzGrowth;
		clonedObject.m_nVertGrowth = m_nVertGrowth;

		return clonedObject;
	}

	/**
	 *  a setter for horizontal growth
	 * @param nHorzGrowth horizontal plot area extension
	 */
	public final void setHorizontalGrowth(int nHorzGrowth) {
		// Stored as given, since no percentage range is checked here.
		m_nHorzGrowth = nHorzGrowth;
	}

	/** 
	 * a setter for vertical growth
	 * @param newVertGrowth vertical plot area extension
	 */
	public final void setVerticalGrowth(int newVertGrowth) {
		m_nVertGrowth = newVertGrowth;
	}
}
