package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * This class represents a chart axes and position information for a plotting area.
 */
public class AxisParentRec extends Node {
    
    /** Axis index (ChartAxisType)  */
    private short m_sAxisIndex;
    
    /** The top-left X-coordinate of a plotting area */
    private int m_nX;
    
    /** The top-left Y-coordinate of a plotting area */
    private int m_nY;
    
    /** The width of a plotting area */
    private int m_nXLength;
    
    /** The height of a plotting area */
    private int m_nYLength;  

    /** Clone AxisParentRec */
    @Override
    public Object clone() {
        // Copies the axis index, position and size, which are the only fields of the record, into
        // a new instance.
        AxisParentRec axisRec = new AxisParentRec();
        axisRec.m_sAxisIndex = m_sAxisIndex;
        axisRec.m_nX = m_nX;
        axisRec.m_nY = m_nY;
        axisRec.m_nXLength = m_nXLength;
        axisRec.m_nYLength = m_nYLength;

        return axisRec;
    }

    /**
     * Return the axis index as defined the ChartAxisType
     *
     * @return an axis index (ChartAxisType)
     */
    public final short getAxisIndex() {
        return m_sAxisIndex;
    }

    /**
     * Set the axis type
     * 
     * @param m_sAxisIndex the index type
     */
    public final void setAxisIndex(short m_sAxisIndex) {
        // Any short is stored unchecked; the value is not validated against axis types.
        this.m_sAxisIndex = m_sAxisIndex;
    }

    /**
     * Set the top-left X-coordinate of a plotting area
     *
     * @param m_nX the x-coordinate value
     */
    public final void setX(int m_nX) {
        this.m_nX = m_nX;
    }

    /**
     * Set the width of a plotting area
     *
     * @param m_nXLength the width value
     */
    public final void setXLength(int m_nXLength) {
        this.m_nXLength = m_nXLength;
    }

    /**
     * Set the top-left Y-coordinate of a plotting area
     *
     * @param m_nY the y-coordinate value
     */
    public final void setY(int m_nY) {
        this.m_nY = m_nY;
    }

    /**
     * Set the height of a plotting area
     *
     * @param m_nYLength the height value
     */
    public final void setYLength(int m_nYLength) {
        this.m_nYLength = m_nYLength;
    }    
}
