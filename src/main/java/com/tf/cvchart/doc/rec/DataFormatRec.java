/*
 * Holds the formatting target for a data point or series: point number, series index, series
 * number and a raw grbit word. The point setter is named setPointIndex but writes m_sPointNumber,
 * which getPointNumber reads.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class DataFormatRec extends Node {
    private short m_sPointNumber;

    private short m_sSeriesIndex;

    private short m_sSeriesNumber;

    private short m_grbit;

    public final short getPointNumber() {
        return this.m_sPointNumber;
    }

    public final void setPointIndex(short p_sPointIndex) {
        this.m_sPointNumber = p_sPointIndex;
    }

    public final short getSeriesIndex() {
        return this.m_sSeriesIndex;
    }

    public final void setSeriesIndex(short p_sSeriesIndex) {
        this.m_sSeriesIndex = p_sSeriesIndex;
    }

    public final short getSeriesNumber() {
        return this.m_sSeriesNumber;
    }

    public final void setSeriesNumber(short p_sSeriesNumber) {
        this.m_sSeriesNumber = p_sSeriesNumber;
    }

    /**
     * Stored as-is; no bits are decoded here and there is no getter for it.
     */
    public final void setOptionFlag(short sGrbit) {
        this.m_grbit = sGrbit;
    }

    /**
     * Copies all four shorts, so the clone points at the same series and point.
     */
    public Object clone() {
        DataFormatRec cloneObj = new DataFormatRec();
        cloneObj.m_sPointNumber = this.m_sPointNumber;
        cloneObj.m_sSeriesIndex = this.m_sSeriesIndex;
        cloneObj.m_sSeriesNumber = this.m_sSeriesNumber;
        cloneObj.m_grbit = this.m_grbit;

        return cloneObj;
    }
}
