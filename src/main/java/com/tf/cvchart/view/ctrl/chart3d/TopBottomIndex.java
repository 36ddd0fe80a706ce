/*
 * Holds a pair of indexes, top and bottom, each with its own sharpen-type byte. All four values
 * start at -1, which marks them as not yet set.
 */
package com.tf.cvchart.view.ctrl.chart3d;

public class TopBottomIndex {
    private int m_topIndex;

    private int m_bottomIndex;

    private byte m_topSharpenType;

    private byte m_bottomSharpenType;

    public TopBottomIndex() {
        m_topSharpenType = -1;
        m_bottomSharpenType = -1;
        m_topIndex = -1;
        m_bottomIndex = -1;
    }

    /**
     * Only the indexes are given here; both sharpen types stay -1 until their setters are called.
     */
    public TopBottomIndex(int top, int bottom) {
        m_topSharpenType = -1;
        m_bottomSharpenType = -1;
        m_topIndex = top;
        m_bottomIndex = bottom;
    }

    public int getBottomIndex() {

        return m_bottomIndex;
    }

    public int getTopIndex() {

        return m_topIndex;
    }

    public void setBottomIndex(int index) {

        m_bottomIndex = index;
    }

    public void setTopIndex(int index) {

        m_topIndex = index;
    }

    public byte getBottomSharpenType() {

        return this.m_bottomSharpenType;
    }

    public void setBottomSharpenType(byte sharpenType) {

        this.m_bottomSharpenType = sharpenType;
    }

    public byte getTopSharpenType() {

        return this.m_topSharpenType;
    }

    public void setTopSharpenType(byte sharpenType) {

        this.m_topSharpenType = sharpenType;
    }
}
