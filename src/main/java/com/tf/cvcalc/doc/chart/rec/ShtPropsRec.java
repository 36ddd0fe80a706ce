/*
 * Keeps chart sheet options as a packed short of bit flags plus a separate empty-cell type byte.
 * Each boolean setter passes one mask (0x0001, 0x0002, 0x0004, 0x0008 or 0x0010) and the new value
 * to CVDocChartMathUtils.setMaskValue, then stores the result in m_grbit. setOptionFlag replaces
 * the whole word at once. A new record starts with the 0x0002 and 0x0004 masks applied by the
 * constructor.
 */
package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * <p>ShtProps record for char.
 * </p>
 * 
 */
public class ShtPropsRec extends Node {

    private short m_grbit;
    private byte m_btEmptyCellType;
    
    public ShtPropsRec() {
        setVisibleCellOnly(true);
        setNotResizable(true);
    }
    
    public Object clone() {
        // The constructor applies its default flags first, but the next line overwrites the whole
        // word. The copy therefore matches the source, not the defaults.
        ShtPropsRec spr = new ShtPropsRec();
        
        spr.m_grbit = m_grbit;
        spr.m_btEmptyCellType = m_btEmptyCellType;
        
        return spr;
        
    }
    
    public final short getOptionFlag() {
        return m_grbit;
    }
    
    public final boolean isAlwaysPlotAreaAuto() {
        // The shift argument 4 is the bit position of mask 0x0010.
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short)0x0010, 4);
    }
    
    public final void setAlwaysPlotAreaAuto(boolean aNewValue) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0010, aNewValue);
    }
    
    public final void setChartTypeChangedManually(boolean aNewValue) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0001, aNewValue);
    }
    
    public final void setEmptyCellType(byte aNewValue) {
        m_btEmptyCellType = aNewValue;
    }

    public final void setNotResizable(boolean aNewValue) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0004, aNewValue);
    }

    /**
     * Replaces every flag at once, including the two defaults set in the constructor.
     */
    public final void setOptionFlag(short aNewValue) {
        m_grbit = aNewValue;
    }
    
    public final void setPlotAreaManual(boolean aNewValue) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0008, aNewValue);
    }
    
    public final void setVisibleCellOnly(boolean aNewValue) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0002, aNewValue);
    }
}
