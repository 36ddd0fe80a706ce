/*
 * Keeps a fixed-length array of top/bottom index pairs addressed by slot number, with setters that
 * forward to the pair in a slot. getSharpenType looks up which end of a pair a given index matches
 * and returns that end's sharpen type.
 */
package com.tf.cvchart.view.ctrl.chart3d;

public class TopBottomIndexArray {
    TopBottomIndex[] m_topBottomIndexArray = null;

    /**
     * Creates a new instance of TopBottomIndexArray
     */

    public TopBottomIndexArray(int len) {

        // Every slot is filled up front, so the setters never meet a null entry; a negative len
        // throws NegativeArraySizeException.
        m_topBottomIndexArray = new TopBottomIndex[len];
        for (int i = 0; i < len; i++)
            m_topBottomIndexArray[i] = new TopBottomIndex();
    }

    public void setTopIndex(int index, int top) {

        m_topBottomIndexArray[index].setTopIndex(top);
    }

    public void setBottomIndex(int index, int bottom) {

        m_topBottomIndexArray[index].setBottomIndex(bottom);
    }

    public void setSharpenType(int index, byte top, byte bottom) {

        m_topBottomIndexArray[index].setTopSharpenType(top);
        m_topBottomIndexArray[index].setBottomSharpenType(bottom);
    }

    /**
     * 해당 index의 top bottom SharpenType을 구한다.
     */
    public byte getSharpenType(int type, int index) {

        // The top index is checked first, so if top and bottom hold the same index the top sharpen
        // type is returned. With no match the result is -1; on a slot that was never set, a type
        // of -1 matches the default top index and also returns -1.
        if (type == m_topBottomIndexArray[index].getTopIndex())

            return m_topBottomIndexArray[index].getTopSharpenType();
        else if (type == m_topBottomIndexArray[index].getBottomIndex())

            return m_topBottomIndexArray[index].getBottomSharpenType();
        else
            return -1;

    }

    public String toString() {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m_topBottomIndexArray.length; i++)
            sb.append(m_topBottomIndexArray[i].toString());
        return sb.toString();
    }

}
