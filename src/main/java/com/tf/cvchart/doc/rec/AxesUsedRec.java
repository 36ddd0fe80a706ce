/*
 * Holds the number of axis groups a chart uses, as a short, and clone copies it.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class AxesUsedRec extends Node {
    private short m_sNumAxes;

    public final short getAxesNumber() {
        return this.m_sNumAxes;
    }

    public final void setAxesNumber(short p_sNumAxes) {
        this.m_sNumAxes = p_sNumAxes;
    }

    public Object clone() {
        AxesUsedRec cloneObj = new AxesUsedRec();
        cloneObj.m_sNumAxes = this.m_sNumAxes;
        return cloneObj;
    }
}
