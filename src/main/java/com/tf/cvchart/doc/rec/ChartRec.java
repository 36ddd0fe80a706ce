/*
 * Holds a chart's position and size as four ints, reachable only through setters, and clone copies
 * all four.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class ChartRec extends Node {
    private int m_nX;

    private int m_nY;

    private int m_nWidth;

    private int m_nHeight;

    public final void setX(int p_nX) {
        this.m_nX = p_nX;
    }

    public final void setY(int p_nY) {
        this.m_nY = p_nY;
    }

    public final void setWidth(int p_nWidth) {
        this.m_nWidth = p_nWidth;
    }

    public final void setHeight(int p_nHeight) {
        this.m_nHeight = p_nHeight;
    }

    /**
     * Field-by-field copy; a new field must be added here too or clones will drop it.
     */
    public Object clone() {
        ChartRec cloneObj = new ChartRec();

        cloneObj.m_nX = this.m_nX;
        cloneObj.m_nY = this.m_nY;
        cloneObj.m_nWidth = this.m_nWidth;
        cloneObj.m_nHeight = this.m_nHeight;

        return cloneObj;
    }
}
