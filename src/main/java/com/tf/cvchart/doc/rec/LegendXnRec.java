package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Stores information about the format of a legend entry.
 * Each LegendXn record contains the index of the corresponding chart series.
 */
public class LegendXnRec extends Node {

	/** Index to the series (zero-based) */
	private short m_sEntryIndex;
	
	/**
	 * Option bits: bit 0 (0x0001) hides the entry and bit 1 (0x0002) marks it as having character
	 * formatting.
	 */
	private short m_grbit;
	
	
    /** Returns the index to the series. (zero-based) */
    public final short getLegendEntryIndex() {
        return this.m_sEntryIndex;
    }

	/** Set Series Index, zero based */
	public final void setLegendEntryIndex(short sIndex) {
		m_sEntryIndex = sIndex;
	}
	
	/** Get Option Flag */
	public final short getOptionFlag() {
		return m_grbit;
	}

	/** Set Option Flag */
	public final void setOptionFlag(short grbit) {
		m_grbit = grbit;
	}
	
    /** Returns if the legend entry is hidden. */
    public final boolean isLegendEntryDeleted() {
    	// The mask 0x0001 is bit 0, hence the index 0.
    	return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 0x0001, 0);
    }
    
    /** Sets if the legend entry is hidden. */
    public final void setLegendEntryDeleted(boolean value) {
    	m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0001, value);
    }
	
    /** Defines this legend entry to have character formatting attributes. */
    public final void setLegendEntryFormatted(boolean value) {
    	m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0002, value);
    }
	
    /* ////////////////////////////////////////////////////////////////////////
	 *    Node Override Method..
	 * ///////////////////////////////////////////////////////////////////// */
	
	/** Clone Method */
	public Object clone() {
		// Copies both fields by hand, so new fields must be added here too.
		LegendXnRec cloned = new LegendXnRec();
		cloned.m_sEntryIndex = this.m_sEntryIndex;
		cloned.m_grbit = this.m_grbit;
		return cloned;
	}
}
