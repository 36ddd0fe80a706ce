package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Defines the zoom factors in the chart area.  
 */
public class PlotGrowthRec extends Node {

	/** Horizontal growth factor */
	private int m_nHorzGrowth;
	
	/** Vertical growth factor */
	private int m_nVertGrowth;
	
	
	/** Set Horizontal Growth */
	public final void setHorizontalGrowth(int iGrowth) {
		m_nHorzGrowth = iGrowth;
	}
	
	/** Set Vertical Growth */
	public final void setVerticalGrowth(int iGrowth) {
		m_nVertGrowth = iGrowth;
	}
	
	/** Clone Method */
	public Object clone() {
		// There are no getters. The growth values are only set and carried over by this copy.
		PlotGrowthRec cloned = new PlotGrowthRec();
		cloned.m_nHorzGrowth = this.m_nHorzGrowth;
		cloned.m_nVertGrowth = this.m_nVertGrowth;
		return cloned;
	}
	
}
