/*
 * Holds an axis-group index and the group's x, y, width and height as ints. Only the index has a
 * getter, and clone copies all five fields.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class AxisParentRec extends Node {
    private short m_sAxisIndex;

    private int m_nX;

    private int m_nY;

    private int m_nXLength;

    private int m_nYLength;

    public final short getAxisIndex() {
        return this.m_sAxisIndex;
    }

    public final void setAxisIndex(short p_sAxisIndex) {
        this.m_sAxisIndex = p_sAxisIndex;
    }

    public final void setX(int p_nX) {
        this.m_nX = p_nX;
    }

    public final void setY(int p_nY) {
        this.m_nY = p_nY;
    }

    public final void setXLength(int p_nXLength) {
        this.m_nXLength = p_nXLength;
    }

    public final void setYLength(int p_nYLength) {
        this.m_nYLength = p_nYLength;
    }

    /**
     * Field-by-field copy; a new field needs a line here or clones will lose its value.
     */
    public Object clone() {
        AxisParentRec cloneObj = new AxisParentRec();
        cloneObj.m_sAxisIndex = this.m_sAxisIndex;
        cloneObj.m_nX = this.m_nX;
        cloneObj.m_nY = this.m_nY;
        cloneObj.m_nXLength = this.m_nXLength;
        cloneObj.m_nYLength = this.m_nYLength;

        return cloneObj;
    }
}
