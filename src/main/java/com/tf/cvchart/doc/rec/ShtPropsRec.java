package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Specifies several properties of the chart sheet.
 */
public class ShtPropsRec extends Node {

	/**
	 * Option bits: 0x0001 chart type changed manually, 0x0002 visible cells only, 0x0004 not
	 * resizable, 0x0008 manual plot area, 0x0010 always auto-size the plot area.
	 */
	private short m_grbit;
	
	/** How empty cells are plotted. */
	private byte m_btEmptyCellType;
	
	/** Constructed method */
	public ShtPropsRec() { 
		super();
        // A new record therefore starts with the flag 0x0006.
        setVisibleCellOnly( true );         // default
        setNotResizable( true );            // default
	}

	
    /** Get Option Flag */
	public final short getOptionFlag() {
		return m_grbit;
	}

	/** Set Option Flag */
	public final void setOptionFlag(short grbit) {
		// Replaces the whole flag, including the two constructor defaults.
		m_grbit = grbit;
	}
	
	/** Set Empty Cell Type */
	public final void setEmptyCellType(byte btType) {
		m_btEmptyCellType = btType;
	}
	
	/** Set Chart Type Changed Manually */
	public final void setChartTypeChangedManually(boolean changed) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0001, changed);
	}
	
	/** Set Show Only Visible Cells */
	public final void setVisibleCellOnly(boolean visible) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0002, visible);
	}
	
	/** Set Show Not Resizable */
	public final void setNotResizable(boolean resizable) {
		// true sets bit 0x0004, which means not resizable.
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0004, resizable);
	}
	
	/** Set Manual Plot Area */
	public final void setPlotAreaManual(boolean manual) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0008, manual);
	}
	
    /** Returns if always auto-size the plot area. */
    public final boolean isAlwaysPlotAreaAuto() {
    	return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 0x0010, 4);
    }
    
    /** Sets if always auto-size the plot area. */
    public final void setAlwaysPlotAreaAuto(boolean value) {
    	m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0010, value);
    }
	
	/** Clone Method */
	public Object clone() {
		// The constructor first sets 0x0006, which is then replaced by the source flag.
		ShtPropsRec result = new ShtPropsRec();
		result.m_grbit = this.m_grbit;
		result.m_btEmptyCellType = this.m_btEmptyCellType;
		return result;
	}
}
